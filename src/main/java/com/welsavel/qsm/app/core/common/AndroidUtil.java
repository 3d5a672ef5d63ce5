/*
 * Small Android helpers for device and app info, toasts, the keyboard, screen size and dp
 * conversion. Helpers without a Context parameter use BaseActivity.baseContext, so they only work
 * once a BaseActivity has been created. The lookup helpers return an empty string instead of
 * failing.
 */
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
        // ANDROID_ID can be null; an empty string is returned instead.
        return id == null ? "" : id;
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // Any failure, such as the package lookup throwing, yields an empty string instead of
            // an exception.
            return "";
        }
    }

    /** RFID 手持机 */
    public static boolean isRFIDDevice() {
        // Exact model match ignoring case: "RFID" matches, "RFID-2" does not.
        return "rfid".equalsIgnoreCase(Build.MODEL);
    }

    public static void setIsLogout(Context context, boolean isLogout) {
        // Saved with commit, so the value is on disk before the next page starts.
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
        // Only IMPORTANCE_FOREGROUND counts as in front; a visible but unfocused or service-only
        // process is reported as background.
        return info.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static void hideSoftInputFromWindow(android.app.Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /** 渠道名（清单 meta-data CHANNEL），没有时为 "" */
    public static String getChannelName(Context context) {
        try {
            android.os.Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            // Missing meta-data, a missing CHANNEL entry and a non-string value all give an empty
            // string.
            return meta == null || meta.getString("CHANNEL") == null ? "" : meta.getString("CHANNEL");
        } catch (Exception e) {
            return "";
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 默认头像 */
    public static Integer getDefaultIcon() {
        return com.welsavel.qsm.wise.seller.R.drawable.default_icon;
    }

    public static int getScreenWidth(android.app.Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(android.app.Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
