package com.welsavel.qsm.app.core.common;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** 正式环境（服务替身不是正式环境） */
    public static boolean isReal() {
        return false;
    }
}
