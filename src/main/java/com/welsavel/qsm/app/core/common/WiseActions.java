/*
 * Intent action strings sharing one package prefix. An implicit Intent with one of these actions
 * reaches only a component whose intent filter declares the same string, so a value changed here
 * must also change there.
 */
package com.welsavel.qsm.app.core.common;

/**
 * 页面 Action
 */
public class WiseActions {
    /** 蓝牙打印 */
    public static final String Bluetooth_Action = "com.welsavel.qsm.wise.seller.action.Bluetooth";
    /** 直接打印 */
    public static final String PrintImmediatelyActivity_Action = "com.welsavel.qsm.wise.seller.action.PrintImmediately";
    /**
     * The two H5 actions are separate strings, so each can resolve to its own screen.
     */
    public static final String H5WebActivity_Action = "com.welsavel.qsm.wise.seller.action.H5WebActivity";
    public static final String H5OtherWebActivity_Action = "com.welsavel.qsm.wise.seller.action.H5OtherWebActivity";
    public static final String OrderShareProductWithWatermarkToWeComment_Action = "com.welsavel.qsm.wise.seller.action.OrderShareProductWithWatermarkToWeComment";
    public static final String OrderShareProduct9ImagesToWeComment_Action = "com.welsavel.qsm.wise.seller.action.OrderShareProduct9ImagesToWeComment";
    public static final String OrderShareProductImagesToWeComment_Action = "com.welsavel.qsm.wise.seller.action.OrderShareProductImagesToWeComment";
    public static final String PurchasedAddScanSerialNumber_Action = "com.welsavel.qsm.wise.seller.action.PurchasedAddScanSerialNumber";
    public static final String SaleAddandIOoutScanSNCapture_Action = "com.welsavel.qsm.wise.seller.action.SaleAddandIOoutScanSNCapture";
}
