package com.welsavel.qsm.wise.seller.activity.login;

import android.content.Intent;
import android.os.Bundle;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.forgetpassword.ForgetPasswordActivity;

/**
 * 账号登录
 */
public class LoginActivity extends BaseActivity {
    public static boolean IsCanEditData = true;
    public static String cursobid = "";
    public static String curbranchid = "";
    public static String LastBalanceDate = "";
    public static String OnceBalanceTime = "";
    public static String registerdate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        findViewById(R.id.tv_forget_password).setOnClickListener(view ->
                startActivity(new Intent(this, ForgetPasswordActivity.class)));
    }
}
