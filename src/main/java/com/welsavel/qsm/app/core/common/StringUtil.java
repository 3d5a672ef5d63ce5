package com.welsavel.qsm.app.core.common;

public class StringUtil {
    public static boolean isStringEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isStringNotEmpty(String s) {
        return !isStringEmpty(s);
    }

    /** 手机号：1 开头 11 位 */
    public static boolean isPhone(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static int StringToInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** null 或 "null" 显示为空 */
    public static String replaceNullStr(String s) {
        return s == null || "null".equals(s) ? "" : s;
    }
}
