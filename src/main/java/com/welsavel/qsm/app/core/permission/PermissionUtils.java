package com.welsavel.qsm.app.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import com.welsavel.qsm.app.core.activity.BaseActivity;

/**
 * 运行时权限申请：结果由 BaseActivity.onRequestPermissionsResult 交回申请时的回调
 */
public class PermissionUtils {
    public interface Callback {
        String[] getPermissions();

        void onGranted();

        void onDenied();
    }

    private static final SparseArray<Callback> callbacks = new SparseArray<>();

    public static void requestPermissions(Context context, Callback callback, int requestCode) {
        Activity activity = context instanceof Activity ? (Activity) context : BaseActivity.baseAct;
        callbacks.put(requestCode, callback);
        activity.requestPermissions(callback.getPermissions(), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        callbacks.remove(requestCode);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }
}
