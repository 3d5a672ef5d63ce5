/*
 * Shows an ad page from the AdUrl extra without requiring login.
 */
package com.welsavel.qsm.wise.seller.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.Splash;

/**
 * 活动页
 */
public class AdActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("AdUrl"));
    }

    /** 从开屏广告进来的，返回后由启动页继续（自动登录或登录页） */
    @Override
    public void onBackPressed() {
        // When the page was opened from the splash screen, back opens the splash again before this
        // page closes, so the start flow continues instead of leaving the app.
        if (getIntent().getBooleanExtra("IsFromSplash", false)) {
            startActivity(new Intent(this, Splash.class));
        }
        super.onBackPressed();
    }
}
