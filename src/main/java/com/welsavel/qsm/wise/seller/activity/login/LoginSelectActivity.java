package com.welsavel.qsm.wise.seller.activity.login;

import android.os.Bundle;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;

/**
 * 登录方式选择
 */
public class LoginSelectActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_select);
    }
}
