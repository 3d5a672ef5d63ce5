package com.welsavel.qsm.wise.seller.activity.h5;

import android.os.Bundle;
import android.webkit.WebView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.h5.CommonBus;

/**
 * 第二个 H5 页面（介绍页等），可叠在 H5WebActivity 之上
 */
public class H5OtherWebActivity extends BaseActivity {
    private CommonBus commonBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        WebView webView = findViewById(R.id.webView);
        commonBus = H5WebActivity.openH5(this, webView, getString(R.string.h5_url) + getIntent().getStringExtra("IndexPath"));
    }

    @Override
    protected void onDestroy() {
        commonBus.destroy();
        super.onDestroy();
    }
}
