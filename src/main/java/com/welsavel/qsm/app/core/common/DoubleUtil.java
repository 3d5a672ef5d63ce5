/*
 * Formats a double as a plain decimal string with a fixed number of places.
 */
package com.welsavel.qsm.app.core.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值格式化
 */
public class DoubleUtil {
    /** 价格按小数位数显示 */
    public static String getPriceStr(double value, int digits) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 with 2 digits rounds HALF_UP
        // to "2.68". toPlainString never uses exponent notation.
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
