/*
 * Application class that holds the shared-preferences key for the first-use flag.
 */
package com.welsavel.qsm.wise.seller;

import android.app.Application;

public class JoyinWiseApplication extends Application {
    /** 首次使用标记（默认 true） */
    public static String AppIsFirstUse_Key = "AppIsFirstUse";
}
