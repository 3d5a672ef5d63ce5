package com.welsavel.qsm.wise.seller.activity.pay;

import android.os.Bundle;
import android.webkit.WebView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;

/**
 * 购买、活动页面：打开 Url，标题 Title
 */
public class ProductPayActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        if (getIntent().hasExtra("Title")) {
            setTitle(getIntent().getStringExtra("Title"));
        }
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("Url"));
    }
}
