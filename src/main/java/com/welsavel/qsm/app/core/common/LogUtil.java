/*
 * Wraps android.util.Log at error, debug and info levels, turning a null message into the text
 * "null" through String.valueOf. It also tells whether the configured server address is a loopback
 * one.
 */
package com.welsavel.qsm.app.core.common;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void show(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** 正式环境：连的不是本机（测试）服务 */
    public static boolean isReal() {
        // A plain substring test on the URL that APPUrl returns for the base context, so any
        // address containing either loopback string counts as not real.
        String url = APPUrl.getServerUrl(com.welsavel.qsm.app.core.activity.BaseActivity.baseContext);
        return !url.contains("127.0.0.1") && !url.contains("localhost");
    }
}
