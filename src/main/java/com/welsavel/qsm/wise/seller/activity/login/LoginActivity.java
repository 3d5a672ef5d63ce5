/*
 * Account login form. It checks that phone and password are filled in, saves them and the login
 * type to shared preferences, then restarts the splash screen in a fresh task so the splash
 * auto-login flow signs in. The public static fields are app-wide state that other classes can
 * read.
 */
package com.welsavel.qsm.wise.seller.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.Splash;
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
        EditText etPhone = findViewById(R.id.etPhone);
        EditText etPassword = findViewById(R.id.etPassword);
        // Fills in the last saved phone, which is the same key written on login below.
        etPhone.setText(BusiUtil.getSharedPreferencesValue(this, "Phone"));
        findViewById(R.id.btn_login).setOnClickListener(view -> {
            // The phone is trimmed but the password is kept exactly as typed, so spaces in it
            // count.
            String phone = etPhone.getText().toString().trim();
            String password = etPassword.getText().toString();
            if (StringUtil.isStringEmpty(phone)) {
                AndroidUtil.showToast("请输入手机号或账号");
                return;
            }
            if (StringUtil.isStringEmpty(password)) {
                AndroidUtil.showToast("请输入密码");
                return;
            }
            // 记住登录，由启动页按自动登录的流程登录
            BusiUtil.setSharedPreferencesValue(this, "LastLoginType", "Account");
            BusiUtil.setSharedPreferencesValue(this, "Phone", phone);
            // The password and the remember flag are stored under keys that start with the phone,
            // so each account keeps its own values.
            BusiUtil.setSharedPreferencesValue(this, phone + "PhonePassword", password);
            BusiUtil.setSharedPreferencesValue(this, phone + "isRememberPhone", true);
            // Copies this intent's extras, such as push parameters, to the splash screen; the new,
            // cleared task removes the login pages from the back stack.
            Intent intent = new Intent(this, Splash.class).putExtras(getIntent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
        findViewById(R.id.tv_forget_password).setOnClickListener(view ->
                startActivity(new Intent(this, ForgetPasswordActivity.class)));
    }
}
