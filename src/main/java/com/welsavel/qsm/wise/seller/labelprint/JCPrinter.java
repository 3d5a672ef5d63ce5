/*
 * Routes every label-printer call through one lazily created LPAPI, so the connection opened by
 * openPrinter is the one isPrinterConnected checks and printOnlineRepairLabel prints to.
 */
package com.welsavel.qsm.wise.seller.labelprint;

import android.graphics.Bitmap;

import com.dothantech.lpapi.LPAPI;

/**
 * 精臣标签打印机
 */
public class JCPrinter {
    private static LPAPI api;

    /**
     * Synchronized so that two threads cannot each create their own LPAPI.
     */
    public static synchronized LPAPI getLPAPIInstance() {
        if (api == null) {
            api = new LPAPI();
        }
        return api;
    }

    public static boolean isPrinterConnected() {
        return getLPAPIInstance().isPrinterOpened();
    }

    /** 同步连接 */
    public static void openPrinter(String deviceName) {
        getLPAPIInstance().openPrinter(deviceName);
    }

    /** 打印图片标签 */
    public static void printOnlineRepairLabel(Bitmap bitmap, int copies) {
        getLPAPIInstance().printBitmap(bitmap, copies);
    }
}
