package com.welsavel.qsm.wise.seller.activity.pay;

import android.os.Bundle;
import android.webkit.WebView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;

/**
 * 购买、活动页面：打开 Url
 */
public class ProductPayActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("Url"));
    }
}
