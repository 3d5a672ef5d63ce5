package com.welsavel.qsm.app.core.common;

public class StringUtil {
    public static boolean isStringEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isStringNotEmpty(String s) {
        return !isStringEmpty(s);
    }

    /** 形如 8-4-4-4-12 的 UUID */
    public static boolean isUuid(String s) {
        return s != null && s.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
    }
}
