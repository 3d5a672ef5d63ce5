package com.welsavel.qsm.wise.seller.activity.h5;

import android.os.Bundle;
import android.webkit.WebView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;

/**
 * Vue 页面：打开 MainUrl
 */
public class VueCommonActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("MainUrl"));
    }
}
