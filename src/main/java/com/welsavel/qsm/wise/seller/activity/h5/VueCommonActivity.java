package com.welsavel.qsm.wise.seller.activity.h5;

import android.os.Bundle;
import android.webkit.WebView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.h5.CommonBus;

/**
 * 打开完整地址 MainUrl 的 Vue 页面（邀请好友等）
 */
public class VueCommonActivity extends BaseActivity {
    private CommonBus commonBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        WebView webView = findViewById(R.id.webView);
        commonBus = H5WebActivity.openH5(this, webView, getIntent().getStringExtra("MainUrl"));
    }

    @Override
    protected void onDestroy() {
        commonBus.destroy();
        super.onDestroy();
    }
}
