/*
 * Process-wide mutable fields holding one pending push for the main page to read. They start as 0,
 * false and empty strings, any class can overwrite them, and no synchronisation is applied.
 */
package com.welsavel.qsm.app.core.common;

/**
 * 待处理的推送（主页面读取）
 */
public class PushUtil {
    public static int PushType = 0;
    public static boolean IsMarketingPush = false;
    public static String yesterday = "";
    public static String Path = "";
    public static String MoudleType = "";
}
