/*
 * Asks Android for runtime permissions and reports the outcome to one PermissionListener at a
 * time. requestRunTimePermission drops permissions already held, then either answers at once or
 * starts a system request under a fixed code. onRequestPermissionsResult matches that code later
 * and splits the results. The listener waits in a field between the two calls, so a second request
 * made before the first is answered replaces it.
 */
package com.soltevia.zidian.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.soltevia.zidian.util.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {

    /**
     * Any value works as long as no other request from this activity reuses it, because results
     * carrying other codes are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private PermissionListener mPermissionListener;

    /**
     * 申请尚未授予的权限，全部授予时回调 onGranted()
     */
    public void requestRunTimePermission(String[] permissions, PermissionListener listener) {
        mPermissionListener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
        } else {
            // Only the missing permissions are requested, so the result lists never include
            // permissions held beforehand. For example, asking for CAMERA and RECORD_AUDIO while
            // CAMERA is already held requests RECORD_AUDIO alone.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // empty arrays: the request was cancelled
        if (requestCode != PERMISSION_REQUEST_CODE || mPermissionListener == null || permissions.length == 0) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            mPermissionListener.onGranted();
        } else {
            // A partial answer calls both methods, granted first. CAMERA granted and RECORD_AUDIO
            // denied gives onGranted([CAMERA]) and then onDenied([RECORD_AUDIO]).
            mPermissionListener.onGranted(granted);
            mPermissionListener.onDenied(denied);
        }
    }
}
