/*
 * Text helpers covering several jobs. They check for emptiness (the literal "null" counts as
 * empty), parse numbers leniently with a fallback of 0, and format money and quantities with
 * HALF_UP rounding. They also run simple pattern checks and lay out receipt text measured in GBK
 * bytes, where a Chinese character takes two columns. The formatting methods parse through
 * strToDouble, so blank or malformed input prints as zero, and the layout methods measure through
 * printWidth.
 */
package com.welsavel.qsm.app.core.common;

public class StringUtil {
    public static boolean isStringEmpty(String s) {
        // Whitespace-only text and the exact word "null" count as empty, but "NULL" does not.
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isStringNotEmpty(String s) {
        return !isStringEmpty(s);
    }

    /** 转为 Double，空或格式不对时为 0 */
    public static Double strToDouble(String s) {
        try {
            // Thousands commas are stripped first, so "1,234.5" gives 1234.5. Unparsable text such
            // as "abc" gives 0.
            return isStringEmpty(s) ? 0d : Double.valueOf(s.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /** 金额按小数位数显示 */
    public static String parseMoneyEdit(String amount, int digits) {
        // Rounding applies to the decimal text of the double rather than its binary value, so
        // "2.345" with 2 digits gives "2.35".
        return new java.math.BigDecimal(strToDouble(amount).toString()).setScale(digits, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** 金额按小数位数显示，带千分位 */
    public static String parseMoneySplitEdit(String amount, int digits) {
        // For 2 digits the pattern is "#,##0.00", so "1234567.891" prints as "1,234,567.89". With
        // 0 digits no decimal point is printed.
        java.text.DecimalFormat format = new java.text.DecimalFormat(digits > 0 ? "#,##0." + "0".repeat(digits) : "#,##0");
        format.setRoundingMode(java.math.RoundingMode.HALF_UP);
        return format.format(strToDouble(amount));
    }

    /** 数量：非小数单位取整，小数单位按位数显示并去掉末尾的 0 */
    public static String getCountByUnit(String count, String isDecimal, int digits) {
        return getCountByUnit(strToDouble(count), isDecimal, digits);
    }

    public static String getCountByUnit(double count, String isDecimal, int digits) {
        // Only isDecimal "1" keeps the digits. Otherwise the count rounds to a whole number, so
        // 3.5 becomes "4", while with "1" and 2 digits it becomes "3.5".
        return doubleToStringForCount(count, "1".equals(isDecimal) ? digits : 0);
    }

    /** 数量按位数显示，去掉末尾的 0 */
    public static String doubleToStringForCount(Double value, int digits) {
        java.math.BigDecimal d = new java.math.BigDecimal(value == null ? "0" : value.toString()).setScale(digits, java.math.RoundingMode.HALF_UP).stripTrailingZeros();
        // Any value that rounds to zero prints as "0" (for example 0.004 with 2 digits).
        // toPlainString keeps 100 as "100" instead of "1E+2".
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
        // Cuts at the first dot, so a fractional-second suffix is dropped. A dot at index 0 leaves
        // the text whole.
        return dot > 0 ? t.substring(0, dot) : t;
    }

    public static String replaceNullStr(String s) {
        return s == null || "null".equals(s) ? "" : s;
    }

    /** JSON 值转为字符串，数字不带科学计数法 */
    public static String objectToDoubleString(Object o) {
        // JSONObject.NULL is org.json's null sentinel and is treated like a real null.
        if (o == null || o == org.json.JSONObject.NULL) {
            return "";
        }
        if (o instanceof Double || o instanceof Float || o instanceof java.math.BigDecimal) {
            java.math.BigDecimal d = new java.math.BigDecimal(o.toString()).stripTrailingZeros();
            // 2.50 prints as "2.5", and a negative scale is reset to 0 so whole numbers carry no
            // exponent. Integer and Long values use toString.
            return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
        }
        return o.toString();
    }

    public static double add(double a, double b) {
        // Adding through BigDecimal.valueOf gives 0.1 + 0.2 = 0.3 instead of 0.30000000000000004.
        return java.math.BigDecimal.valueOf(a).add(java.math.BigDecimal.valueOf(b)).doubleValue();
    }

    public static String doubleToString(double d) {
        return objectToDoubleString(d);
    }
    /** 手机号：1 开头 11 位 */
    public static boolean isPhone(String s) {
        // String.matches tests the whole string: the second digit must be 3–9, and spaces or a
        // country prefix fail.
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static int StringToInt(String s) {
        try {
            // Any exception, including the one thrown for null input, becomes 0, and "3.5" also
            // gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 形如 8-4-4-4-12 的 UUID */
    public static boolean isUuid(String s) {
        return s != null && s.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
    }

    public static int strToInteger(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String intToString(int i) {
        return String.valueOf(i);
    }

    /** 数量去掉多余的 0 */
    public static String getStockCount(String count) {
        if (isStringEmpty(count)) {
            return "0";
        }
        // new BigDecimal(double) takes the exact binary value, so rounding to six places turns
        // "0.1" back into "0.1".
        return new java.math.BigDecimal(strToDouble(count)).setScale(6, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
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
        // Text already at or beyond width comes back unchanged and is never cut.
        for (int i = printWidth(s); i < width; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /** 居中；padRight 为 true 时右侧也补齐到 width 列 */
    public static String formatPrintStrToCenter(String s, int width, boolean padRight) {
        // Integer division puts any odd leftover on the right: "AB" in width 7 gets 2 leading
        // spaces. Overlong text gets none.
        int left = Math.max(0, (width - printWidth(s)) / 2);
        String str = " ".repeat(left) + s;
        return padRight ? formatPrintStr(str, width) : str;
    }

    /** 表格单元格：补齐到 width 列再加右边框；center 为 true 居中，否则左对齐 */
    public static String formatPrintStrTo(String s, int width, boolean center) {
        // The border character comes after the padded cell, so it adds columns beyond width.
        return formatPrintStr(center ? formatPrintStrToCenter(s, width, false) : s, width) + "\u2502";
    }

    /** str 重复 num 次并换行 */
    public static String formatRepeatedPrintStr(String str, int num) {
        // A num of zero or less yields just the newline.
        return (num > 0 ? str.repeat(num) : "") + "\n";
    }

    /** 不越界的 substring */
    public static String subString(String s, int start, int end) {
        if (s == null) {
            return "";
        }
        end = Math.min(end, s.length());
        start = Math.max(0, start);
        // The indices are clamped to the string, so subString("abc", -1, 10) is "abc" and an
        // inverted range gives "".
        return start >= end ? "" : s.substring(start, end);
    }

    /** s 开头有几个字符能放进 maxBytes 列（不拆开汉字） */
    public static int printLenth(String s, int maxBytes) {
        int bytes = 0;
        for (int i = 0; i < s.length(); i++) {
            bytes += printWidth(s.substring(i, i + 1));
            if (bytes > maxBytes) {
                // Returns the count of characters that fit: "ab中" with maxBytes 3 gives 2, because
                // 中 would bring the total to 4.
                return i;
            }
        }
        return s.length();
    }

    /** 金额：千分位，digits 位小数 */
    public static String parseMoneySplitView(String amount, int digits) {
        return parseMoneySplitEdit(amount, digits);
    }
}
