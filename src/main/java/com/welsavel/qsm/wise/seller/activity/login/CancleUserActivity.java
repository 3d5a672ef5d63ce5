/*
 * Shows the account cancel screen and which side's data is kept, chosen by the CancleType extra.
 */
package com.welsavel.qsm.wise.seller.activity.login;

import android.os.Bundle;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.views.TitleBarView;
import com.welsavel.qsm.wise.seller.R;

/**
 * 账号冲突：注销一方的账号（CancleType 1 保留七色米，2 保留智慧商贸）
 */
public class CancleUserActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancle_user);
        ((TitleBarView) findViewById(R.id.titleBar)).setTitle("注销账号");
        // Any value other than 2, including a missing extra read as 0, shows the first option.
        int type = getIntent().getIntExtra("CancleType", 0);
        ((TextView) findViewById(R.id.tvKeep)).setText(type == 2 ? "保留智慧商贸的数据" : "保留七色米的数据");
    }
}
