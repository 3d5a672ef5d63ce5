/*
 * Shows the help center in a WebView, or the address in the HelpUrl extra when one is given.
 */
package com.welsavel.qsm.wise.seller.activity.help;

import android.os.Bundle;
import android.webkit.WebView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;

/**
 * 帮助中心（公告推送带 HelpUrl 时打开该公告）
 */
public class HelpCenterActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        String url = getIntent().getStringExtra("HelpUrl");
        WebView webView = findViewById(R.id.webView);
        // When StringUtil.isStringEmpty reports HelpUrl as empty, the fixed help center address is
        // loaded instead.
        webView.loadUrl(StringUtil.isStringEmpty(url) ? getString(R.string.help_center_url) : url);
    }
}
