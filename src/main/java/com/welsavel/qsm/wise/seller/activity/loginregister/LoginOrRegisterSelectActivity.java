/*
 * Login-or-register screen that needs no login; it reuses the login_select layout and sets no
 * handlers here.
 */
package com.welsavel.qsm.wise.seller.activity.loginregister;

import android.os.Bundle;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;

/**
 * 订货端：登录或注册
 */
public class LoginOrRegisterSelectActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_select);
    }
}
