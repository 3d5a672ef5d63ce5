package com.welsavel.qsm.app.core.common;

/**
 * 打印工具
 */
public class PrintUtil {
    /** 打印项名称：模板未自定义时就是默认名称本身 */
    public static String getPrintKey(String label, String paperWidth, String billType) {
        return label;
    }
}
