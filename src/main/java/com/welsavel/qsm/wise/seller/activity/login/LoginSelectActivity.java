/*
 * Login method screen that offers only account login. It shows an error or an expiry tip from the
 * intent and passes its extras on to LoginActivity.
 */
package com.welsavel.qsm.wise.seller.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.LocalUserInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.wise.seller.R;

/**
 * 登录方式选择（只有账号登录：微信、一键、SCRM 登录需要外部登录服务）
 */
public class LoginSelectActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_select);
        TextView tip = findViewById(R.id.tv_tip);
        // An ErrorMsg extra takes priority over IsBecomingDue; with neither, the tip keeps the
        // text from the layout.
        if (getIntent().hasExtra("ErrorMsg")) {
            tip.setText(getIntent().getStringExtra("ErrorMsg"));
        } else if (getIntent().getBooleanExtra("IsBecomingDue", false)) {
            // Reads dead_line from the locally stored login info to fill in the expiry date.
            String deadLine = BusiUtil.getValue(LocalUserInfo.getInstances(this).getLocalLoginInfo(), "dead_line");
            tip.setText("您的服务将于" + deadLine + "到期，请及时续费");
        }
        // 推送参数带到登录页，登录后再交给主页面
        findViewById(R.id.btn_account_login).setOnClickListener(view ->
                startActivity(new Intent(this, LoginActivity.class).putExtras(getIntent())));
    }
}
