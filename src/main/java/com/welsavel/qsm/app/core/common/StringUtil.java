package com.welsavel.qsm.app.core.common;

public class StringUtil {
    public static boolean isStringEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isStringNotEmpty(String s) {
        return !isStringEmpty(s);
    }
}
