package com.welsavel.qsm.wise.seller.activity.pay;

import android.os.Bundle;
import android.webkit.WebView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;

/**
 * 购买产品：打开 Url 指定的网页
 */
public class ProductPayActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("Url"));
    }
}
