/*
 * Requests runtime permissions chosen by request code and passes the result to a single listener.
 * requestPermissions stores the listener in a static field. The activity's
 * onRequestPermissionsResult must forward to the method of the same name here, which clears the
 * listener and reports exactly one outcome.
 */
package com.welsavel.qsm.app.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.welsavel.qsm.app.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：请求码决定申请哪些权限（1 存储，4 电话，7 相机）
 */
public class PermissionUtils {
    /**
     * Only one pending request is tracked; a second request made before the result arrives
     * replaces the first listener.
     */
    private static PermissionListener listener;

    /**
     * Any code other than 7 or 4 falls back to storage; for example, both 1 and 99 ask for
     * WRITE_EXTERNAL_STORAGE.
     */
    private static String[] permissions(int requestCode) {
        if (7 == requestCode) {
            return new String[]{Manifest.permission.CAMERA};
        }
        if (4 == requestCode) {
            return new String[]{Manifest.permission.CALL_PHONE};
        }
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static void requestPermissions(Context context, PermissionListener permissionListener, int requestCode) {
        // A context that is not an Activity falls back to BaseActivity.baseAct.
        Activity activity = context instanceof Activity ? (Activity) context : BaseActivity.baseAct;
        listener = permissionListener;
        activity.requestPermissions(permissions(requestCode), requestCode);
    }

    /** 由页面的 onRequestPermissionsResult 转来 */
    public static void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        if (listener == null) {
            return;
        }
        PermissionListener l = listener;
        // Cleared before reporting, so a repeated result call is ignored, and a new request made
        // inside the callback keeps its own listener.
        listener = null;
        List<String> denied = new ArrayList<>();
        List<String> always = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A refusal for which the rationale can still be shown goes to denied; otherwise the
            // user chose not to be asked again, and it goes to always.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                (activity.shouldShowRequestPermissionRationale(permissions[i]) ? denied : always).add(permissions[i]);
            }
        }
        // An empty result, as after a cancelled request, counts as granted. Plain denials take
        // priority, so onAskAgain is called only when every refused permission was refused
        // permanently.
        if (denied.isEmpty() && always.isEmpty()) {
            l.onGranted(permissions);
        } else if (!denied.isEmpty()) {
            l.onDenied(denied);
        } else {
            l.onAskAgain(always);
        }
    }
}
