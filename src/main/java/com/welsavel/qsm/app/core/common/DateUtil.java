/*
 * Converts between Date values and the yyyy-MM-dd and yyyy-MM-dd HH:mm:ss strings, and every
 * parsing helper goes through parseDateStrToDate. That method never throws on bad input and never
 * returns null. Null or unparsable text becomes the current time, and the helpers built on it
 * (epoch millis, reformatting) inherit that fallback. Each call builds its own SimpleDateFormat
 * with Locale.CHINA, so no formatter instance is shared between threads.
 */
package com.welsavel.qsm.app.core.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** 解析 yyyy-MM-dd[ HH:mm:ss] 格式的日期，无法解析时返回当前时间 */
    public static Date parseDateStrToDate(String str) {
        if (str != null) {
            // The pattern is chosen by length alone. A 10-character date uses the date pattern and
            // anything longer uses the date-time one, so a longer string that has no time part
            // fails to parse.
            String pattern = str.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
            try {
                // 'T' and '/' are rewritten first so ISO-style and slash-separated input fits the
                // dash pattern. DateFormat.parse(String) stops once the pattern is satisfied, so
                // trailing text such as fractional seconds is ignored.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(str.replace('T', ' ').replace('/', '-'));
            } catch (ParseException e) {
                LogUtil.e("DateUtil", e.toString());
            }
        }
        // Reached both for null input and after a ParseException, so callers cannot tell a failed
        // parse from the real current time.
        return new Date();
    }

    public static Date addDay(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Adding to DAY_OF_MONTH carries over into the next or previous month and year as needed,
        // and a negative count moves backwards.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    public static Date parseTimeStrToDate(String str) {
        return parseDateStrToDate(str);
    }

    public static Long getLongByDateTimeStr(String str) {
        return parseDateStrToDate(str).getTime();
    }

    /** 按 pattern 重新格式化日期字符串 */
    public static String getDateStrByStr(String str, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(parseDateStrToDate(str));
    }
}
