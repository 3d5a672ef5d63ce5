package com.welsavel.qsm.app.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：请求码决定申请哪些权限（1 存储，7 相机）
 */
public class PermissionUtils {
    private static PermissionListener listener;

    private static String[] permissions(int requestCode) {
        if (7 == requestCode) {
            return new String[]{Manifest.permission.CAMERA};
        }
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static void requestPermissions(Activity activity, PermissionListener permissionListener, int requestCode) {
        listener = permissionListener;
        activity.requestPermissions(permissions(requestCode), requestCode);
    }

    /** 由页面的 onRequestPermissionsResult 转来 */
    public static void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        if (listener == null) {
            return;
        }
        PermissionListener l = listener;
        listener = null;
        List<String> denied = new ArrayList<>();
        List<String> always = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                (activity.shouldShowRequestPermissionRationale(permissions[i]) ? denied : always).add(permissions[i]);
            }
        }
        if (denied.isEmpty() && always.isEmpty()) {
            l.onGranted(permissions);
        } else if (!denied.isEmpty()) {
            l.onDenied(denied);
        } else {
            l.onAskAgain(always);
        }
    }
}
