package com.welsavel.qsm.app.core.common;

/**
 * 帮助中心模块编号
 */
public class HelpCenterModuleIdConstant {
    /** 序列号跟踪 */
    public static String SnQuery_Track = "100306";
}
