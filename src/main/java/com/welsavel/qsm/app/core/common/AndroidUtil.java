package com.welsavel.qsm.app.core.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.welsavel.qsm.app.core.activity.BaseActivity;

public class AndroidUtil {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** RFID 手持机 */
    public static boolean isRFIDDevice() {
        return "rfid".equalsIgnoreCase(Build.MODEL);
    }

    public static void setIsLogout(Context context, boolean isLogout) {
        BusiUtil.setSharedPreferencesValue(context, "IsLogout", isLogout);
    }

    public static void showToast(String msg) {
        showToastMessage(BaseActivity.baseContext, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static String getPakeageName() {
        return BaseActivity.baseContext.getPackageName();
    }

    /** 应用不在前台 */
    public static boolean isAppRunBackground(Context context) {
        android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
        android.app.ActivityManager.getMyMemoryState(info);
        return info.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
