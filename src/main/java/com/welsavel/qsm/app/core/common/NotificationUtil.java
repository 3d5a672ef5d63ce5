/*
 * Prompts the user at most once per process to turn notifications back on. It checks the system
 * NotificationManager, shows a dialog whose text depends on the caller type, and on confirmation
 * opens this app's notification settings page. The prompted flag is static, so the once-only rule
 * holds across all activities until the process ends.
 */
package com.welsavel.qsm.app.core.common;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * 通知权限提示
 */
public class NotificationUtil {
    /** 本次打开已提示过 */
    private static boolean prompted = false;

    /** 通知被关闭时提示去系统设置打开（type 1：主页） */
    public static void OpenNotificationSetting(Context context, int type) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An earlier prompt, a missing manager or enabled notifications each return without
        // showing anything.
        if (prompted || manager == null || manager.areNotificationsEnabled()) {
            return;
        }
        // The flag is set before the dialog appears, so choosing the negative button or dismissing
        // the dialog still suppresses later prompts.
        prompted = true;
        String msg = 1 == type ? "开启通知后可及时收到订单、审核等待办提醒" : "开启通知后可及时收到消息提醒";
        new AlertDialog.Builder(context)
                .setTitle("通知未开启")
                .setMessage(msg)
                .setPositiveButton("去开启", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    // The package extra selects this app's page within system settings.
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                    context.startActivity(intent);
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
