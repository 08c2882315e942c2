/*
 * BaseActivity calls onGranted() when every permission is held, and otherwise calls both list
 * methods.
 */
package com.soltevia.zidian.util;

import java.util.List;

/**
 * 运行时权限申请结果
 */
public interface PermissionListener {

    void onGranted();

    void onGranted(List<String> grantedPermissions);

    void onDenied(List<String> deniedPermissions);
}
