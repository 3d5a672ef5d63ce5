/*
 * Prints a label bitmap through the YP-1 SDK singleton, which is obtained with
 * BaseActivity.baseContext, so that context must already be set.
 */
package com.welsavel.qsm.wise.seller.labelprint;

import android.graphics.Bitmap;

import com.rmicro.labelprinter.sdk.MalibYpSdkApi;
import com.welsavel.qsm.app.core.activity.BaseActivity;

/**
 * YP-1 标签打印机
 */
public class YP1Printer {
    /** 打印图片标签 */
    public static void printOnlineRepairLabel(Bitmap bitmap, int copies) {
        MalibYpSdkApi.getInstance(BaseActivity.baseContext).printBitmap(bitmap, copies);
    }
}
