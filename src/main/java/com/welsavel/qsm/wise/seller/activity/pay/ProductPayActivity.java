/*
 * Opens a web page in a WebView with JavaScript enabled, without requiring login. It loads the Url
 * extra, or the product_pay_url string resource when that extra is empty or missing.
 */
package com.welsavel.qsm.wise.seller.activity.pay;

import android.os.Bundle;
import android.webkit.WebView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;

/**
 * 购买、活动页面：打开 Url（没有时为购买页），标题 Title
 */
public class ProductPayActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate runs, so the value is already false during the base class
        // setup.
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        if (getIntent().hasExtra("Title")) {
            setTitle(getIntent().getStringExtra("Title"));
        }
        String url = getIntent().getStringExtra("Url");
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(StringUtil.isStringEmpty(url) ? getString(R.string.product_pay_url) : url);
    }
}
