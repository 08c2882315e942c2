/*
 * Robolectric tests of app start and runtime permissions. The first test lets SplashActivity's
 * delayed hand-off run on the paused main looper, then builds MainActivity from the intent it
 * started. It checks that the tab host and the main pager follow each other both ways, and that
 * each position sets its own status bar colour and icon style. The second test drives
 * requestRunTimePermission and onRequestPermissionsResult by hand on a SearchActivity and records
 * which listener callbacks fire, in order.
 */
package com.soltevia.zidian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.soltevia.zidian.activity.SearchActivity;
import com.soltevia.zidian.activity.SplashActivity;
import com.soltevia.zidian.util.PermissionListener;
import com.soltevia.zidian.view.FragmentTabHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainActivityWhoseTabsFollowThePager() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing is started synchronously during setup; the hand-off waits on the looper.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advances the looper's clock by 4 s with no real waiting; the splash must start
        // MainActivity within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentTabHost tabHost = main.findViewById(R.id.tabhost);
        List<String> texts = ProxyServer.texts(tabHost);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("首页", "头条")));
        // Both permissions are requested on start, and assertArrayEquals also fixes their order.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        ViewPager pager = main.findViewById(R.id.main_container);
        // The pager's page change has to reach the tab host; idling lets the change settle first.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabHost.getCurrentTab());
        assertEquals(Color.WHITE, main.getWindow().getStatusBarColor());
        // On item 1 the status bar is white with the light-status-bar flag set, so its icons are
        // drawn dark.
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        // The other direction: choosing a tab must move the pager.
        tabHost.setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.BLACK, main.getWindow().getStatusBarColor());
        // Back on item 0, the bar is black and the light flag is cleared.
        assertEquals(0, main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void permissionsReportGrantedAndDenied() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        // Records each callback in the order it fires, with its list, so one assertion covers both
        // content and order.
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onGranted() {
                calls.add("all");
            }

            @Override
            public void onGranted(List<String> grantedPermissions) {
                calls.add("granted " + grantedPermissions);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                calls.add("denied " + deniedPermissions);
            }
        };
        String[] both = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Robolectric grants nothing by default, so this sends a request and waits for a result.
        activity.requestRunTimePermission(both, listener);
        // Empty arrays mean the request was interrupted; no callback may fire.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]); // cancelled: no answer
        assertEquals(new ArrayList<String>(), calls);
        activity.onRequestPermissionsResult(1, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // A mixed result gives onGranted with the granted list first, then onDenied with the
        // denied list, each holding only its own permissions.
        assertEquals(Arrays.asList("granted [" + both[0] + "]", "denied [" + both[1] + "]"), calls);

        calls.clear();
        // Once both permissions are already held, the request must skip asking and call the
        // no-argument onGranted at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(both);
        activity.requestRunTimePermission(both, listener);
        assertEquals(Arrays.asList("all"), calls);
    }
}
