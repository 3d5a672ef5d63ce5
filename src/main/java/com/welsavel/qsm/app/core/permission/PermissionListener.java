/*
 * Receives the outcome of one permission request: all granted, some denied, or denied permanently.
 */
package com.welsavel.qsm.app.core.permission;

import java.util.List;

/**
 * 权限申请结果
 */
public interface PermissionListener {
    void onGranted(String[] grantedPermissions);

    void onDenied(List<String> deniedPermissions);

    void onAskAgain(List<String> alwaysDeniedPermissions);
}
