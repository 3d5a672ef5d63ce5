package com.welsavel.qsm.app.core.common;

public class StringUtil {
    public static boolean isStringEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isStringNotEmpty(String s) {
        return !isStringEmpty(s);
    }

    public static int StringToInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 金额：千分位，digits 位小数 */
    public static String parseMoneySplitView(String amount, int digits) {
        StringBuilder pattern = new StringBuilder("#,##0");
        for (int i = 0; i < digits; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        try {
            return new java.text.DecimalFormat(pattern.toString()).format(new java.math.BigDecimal(amount.trim()));
        } catch (Exception e) {
            return amount;
        }
    }
}
