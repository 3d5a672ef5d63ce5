/*
 * Shows an H5 page in a WebView. The address comes from pageUrl, JavaScript and the CommonBus
 * bridge are set up, and every intent extra except IndexPath and MainUrl is added as a query
 * parameter. Subclasses override pageUrl to change the address, and the bridge is destroyed with
 * the activity.
 */
package com.welsavel.qsm.wise.seller.activity.h5;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.h5.CommonBus;

import java.util.TreeSet;

/**
 * H5 页面：H5 地址 + IndexPath，其余参数（routerName、routerPara、单据 Id 等）带在地址后
 */
public class H5WebActivity extends BaseActivity {
    private CommonBus commonBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);
        WebView webView = findViewById(R.id.webView);
        commonBus = openH5(this, webView, pageUrl());
    }

    /** 要打开的地址 */
    protected String pageUrl() {
        return getString(R.string.h5_url) + getIntent().getStringExtra("IndexPath");
    }

    @Override
    protected void onDestroy() {
        commonBus.destroy();
        super.onDestroy();
    }

    /** 加 JS 桥并打开地址（页面参数带在地址后） */
    public static CommonBus openH5(Activity activity, WebView webView, String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        CommonBus bus = new CommonBus(activity, webView);
        // The bridge is added before loadUrl so the page's scripts can reach it on the first load.
        bus.addJavascriptInterfaces();
        StringBuilder full = new StringBuilder(url);
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            // Starts with & when the address already has a query string.
            String sep = url.contains("?") ? "&" : "?";
            // Keys are sorted so the query order is stable; for example, extras b=2 and a=1 on /x
            // give /x?a=1&b=2.
            for (String key : new TreeSet<>(extras.keySet())) {
                if (!"IndexPath".equals(key) && !"MainUrl".equals(key)) {
                    // Each value is turned into text with String.valueOf and percent-encoded; the
                    // key is added as it is.
                    full.append(sep).append(key).append('=').append(Uri.encode(String.valueOf(extras.get(key))));
                    sep = "&";
                }
            }
        }
        webView.loadUrl(full.toString());
        return bus;
    }
}
