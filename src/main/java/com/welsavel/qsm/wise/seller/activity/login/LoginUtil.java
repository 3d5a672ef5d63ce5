/*
 * Points the given intent at the main activity without starting it; the caller must start the
 * intent itself.
 */
package com.welsavel.qsm.wise.seller.activity.login;

import android.content.Context;
import android.content.Intent;

import com.welsavel.qsm.wise.seller.activity.main.common.MainWithFragmentsCommonActivity;

public class LoginUtil {
    /** 设置主页面 */
    public static void startMainActivity(Context context, Intent intent) {
        intent.setClass(context, MainWithFragmentsCommonActivity.class);
    }
}
