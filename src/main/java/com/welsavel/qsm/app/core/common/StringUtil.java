package com.welsavel.qsm.app.core.common;

public class StringUtil {
    public static boolean isStringEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isStringNotEmpty(String s) {
        return !isStringEmpty(s);
    }

    /** 转为 Double，空或格式不对时为 0 */
    public static Double strToDouble(String s) {
        try {
            return isStringEmpty(s) ? 0d : Double.valueOf(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /** 金额按小数位数显示 */
    public static String parseMoneyEdit(String amount, int digits) {
        return new java.math.BigDecimal(strToDouble(amount).toString()).setScale(digits, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** 金额按小数位数显示，带千分位 */
    public static String parseMoneySplitEdit(String amount, int digits) {
        java.text.DecimalFormat format = new java.text.DecimalFormat(digits > 0 ? "#,##0." + "0".repeat(digits) : "#,##0");
        format.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return format.format(strToDouble(amount));
    }

    /** 数量：非小数单位取整，小数单位按位数显示并去掉末尾的 0 */
    public static String getCountByUnit(String count, String isDecimal, int digits) {
        return getCountByUnit(strToDouble(count), isDecimal, digits);
    }

    public static String getCountByUnit(double count, String isDecimal, int digits) {
        return doubleToStringForCount(count, "1".equals(isDecimal) ? digits : 0);
    }

    /** 数量按位数显示，去掉末尾的 0 */
    public static String doubleToStringForCount(Double value, int digits) {
        java.math.BigDecimal d = new java.math.BigDecimal(value == null ? "0" : value.toString()).setScale(digits, java.math.RoundingMode.HALF_UP).stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    public static String formatCount(double count, int digits) {
        return doubleToStringForCount(count, digits);
    }

    /** 服务端日期时间 "2026-05-01T10:20:30" 显示为 "2026-05-01 10:20:30" */
    public static String formatDateTimeStr(String s) {
        if (isStringEmpty(s)) {
            return "";
        }
        String t = s.replace("T", " ");
        int dot = t.indexOf('.');
        return dot > 0 ? t.substring(0, dot) : t;
    }

    public static String replaceNullStr(String s) {
        return s == null || "null".equals(s) ? "" : s;
    }

    /** JSON 值转为字符串，数字不带科学计数法 */
    public static String objectToDoubleString(Object o) {
        if (o == null || o == org.json.JSONObject.NULL) {
            return "";
        }
        if (o instanceof Double || o instanceof Float || o instanceof java.math.BigDecimal) {
            java.math.BigDecimal d = new java.math.BigDecimal(o.toString()).stripTrailingZeros();
            return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
        }
        return o.toString();
    }

    public static double add(double a, double b) {
        return java.math.BigDecimal.valueOf(a).add(java.math.BigDecimal.valueOf(b)).doubleValue();
    }

    public static String doubleToString(double d) {
        return objectToDoubleString(d);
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

    /** 金额：千分位，digits 位小数 */
    public static String parseMoneySplitView(String amount, int digits) {
        return parseMoneySplitEdit(amount, digits);
    }
}
