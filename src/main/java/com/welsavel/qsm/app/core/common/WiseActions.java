package com.welsavel.qsm.app.core.common;

/**
 * 隐式启动页面用的 action
 */
public class WiseActions {
    public static final String PrintImmediatelyActivity_Action = "com.welsavel.qsm.wise.seller.action.PrintImmediatelyActivity";
}
