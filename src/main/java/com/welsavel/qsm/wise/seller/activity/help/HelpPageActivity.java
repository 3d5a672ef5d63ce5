/*
 * Loads the H5 help page for the ModuleId extra and keeps the shared IsOpenHelpPage flag set while
 * this activity is alive.
 */
package com.welsavel.qsm.wise.seller.activity.help;

import android.os.Bundle;
import android.webkit.WebView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;

/**
 * 帮助中心：打开 ModuleId 对应模块的帮助页
 */
public class HelpPageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate and cleared after super.onDestroy, so the flag is true only
        // between those two calls.
        IsOpenHelpPage = true;
        setContentView(R.layout.web);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getString(R.string.h5_url) + "/help/index?ModuleId=" + getIntent().getStringExtra("ModuleId"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IsOpenHelpPage = false;
    }
}
