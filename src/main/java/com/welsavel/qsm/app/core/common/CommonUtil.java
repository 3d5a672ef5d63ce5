/*
 * Thin validation entry points that forward the phone and email checks to StringUtil.isPhone and
 * StringUtil.isEmail, so each rule is defined in one place.
 */
package com.welsavel.qsm.app.core.common;

/**
 * 通用校验
 */
public class CommonUtil {
    public static boolean checkMobileNum(String s) {
        return StringUtil.isPhone(s);
    }

    public static boolean checkEmail(String s) {
        return StringUtil.isEmail(s);
    }
}
