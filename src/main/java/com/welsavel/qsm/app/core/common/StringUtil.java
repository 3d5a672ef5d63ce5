package com.welsavel.qsm.app.core.common;

public class StringUtil {
    public static boolean isStringEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isStringNotEmpty(String s) {
        return !isStringEmpty(s);
    }

    public static int strToInteger(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double strToDouble(String s) {
        try {
            return Double.parseDouble(s.trim().replace(",", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    public static String intToString(int i) {
        return String.valueOf(i);
    }

    /** 精确相加 */
    public static double add(double a, double b) {
        return new java.math.BigDecimal(Double.toString(a)).add(new java.math.BigDecimal(Double.toString(b))).doubleValue();
    }

    /** 金额保留 digits 位小数 */
    public static String parseMoneyEdit(String amount, int digits) {
        return new java.math.BigDecimal(strToDouble(amount)).setScale(digits, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** 金额保留 digits 位小数，千分位分隔 */
    public static String parseMoneySplitEdit(String amount, int digits) {
        java.text.DecimalFormat f = new java.text.DecimalFormat(digits > 0 ? "#,##0." + "0".repeat(digits) : "#,##0");
        f.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return f.format(strToDouble(amount));
    }

    /** 数量按 digits 位小数显示 */
    public static String doubleToStringForCount(double v, int digits) {
        return new java.math.BigDecimal(v).setScale(Math.max(digits, 0), java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** 数量去掉多余的 0 */
    public static String getStockCount(String count) {
        if (isStringEmpty(count)) {
            return "0";
        }
        return new java.math.BigDecimal(strToDouble(count)).setScale(6, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** 服务端日期时间 2024-05-06T10:20:30 显示为 2024-05-06 10:20 */
    public static String formatDateTimeStr(String s) {
        if (isStringEmpty(s)) {
            return "";
        }
        s = s.replace("T", " ");
        return s.length() > 16 ? s.substring(0, 16) : s;
    }

    public static String replaceNullStr(String s) {
        return replaceNullStr(s, "");
    }

    public static String replaceNullStr(String s, String def) {
        return s == null || "null".equals(s) ? def : s;
    }

    /** 打印列宽按 GBK 字节计：汉字占两列 */
    public static int printWidth(String s) {
        return s == null ? 0 : s.getBytes(java.nio.charset.Charset.forName("GBK")).length;
    }

    /** 左对齐，右侧补空格到 width 列（不截断） */
    public static String formatPrintStr(String s, int width) {
        StringBuilder sb = new StringBuilder(s);
        for (int i = printWidth(s); i < width; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /** 居中；padRight 为 true 时右侧也补齐到 width 列 */
    public static String formatPrintStrToCenter(String s, int width, boolean padRight) {
        int left = Math.max(0, (width - printWidth(s)) / 2);
        String str = " ".repeat(left) + s;
        return padRight ? formatPrintStr(str, width) : str;
    }

    /** 表格单元格：补齐到 width 列再加右边框；center 为 true 居中，否则左对齐 */
    public static String formatPrintStrTo(String s, int width, boolean center) {
        return formatPrintStr(center ? formatPrintStrToCenter(s, width, false) : s, width) + "\u2502";
    }

    /** str 重复 num 次并换行 */
    public static String formatRepeatedPrintStr(String str, int num) {
        return (num > 0 ? str.repeat(num) : "") + "\n";
    }

    /** 不越界的 substring */
    public static String subString(String s, int start, int end) {
        if (s == null) {
            return "";
        }
        end = Math.min(end, s.length());
        start = Math.max(0, start);
        return start >= end ? "" : s.substring(start, end);
    }

    /** s 开头有几个字符能放进 maxBytes 列（不拆开汉字） */
    public static int printLenth(String s, int maxBytes) {
        int bytes = 0;
        for (int i = 0; i < s.length(); i++) {
            bytes += printWidth(s.substring(i, i + 1));
            if (bytes > maxBytes) {
                return i;
            }
        }
        return s.length();
    }
}
