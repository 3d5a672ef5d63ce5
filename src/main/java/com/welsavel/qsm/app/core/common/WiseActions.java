package com.welsavel.qsm.app.core.common;

/**
 * 页面的 intent action（清单中 intent-filter 声明）
 */
public class WiseActions {
    /** H5 页面 */
    public static final String H5WebActivity_Action = "com.welsavel.qsm.wise.seller.action.H5WebActivity";
}
