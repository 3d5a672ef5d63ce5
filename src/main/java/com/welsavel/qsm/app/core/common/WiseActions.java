package com.welsavel.qsm.app.core.common;

/**
 * 页面 Action
 */
public class WiseActions {
    /** 蓝牙打印 */
    public static final String Bluetooth_Action = "com.welsavel.qsm.wise.seller.action.Bluetooth";
    /** 直接打印 */
    public static final String PrintImmediatelyActivity_Action = "com.welsavel.qsm.wise.seller.action.PrintImmediately";
    /** H5 页面 */
    public static final String H5WebActivity_Action = "com.welsavel.qsm.wise.seller.action.H5WebActivity";
}
