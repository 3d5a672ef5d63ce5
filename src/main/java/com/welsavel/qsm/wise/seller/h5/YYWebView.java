/*
 * Uses the same preloading scheme as YYOtherWebView but keeps its own static instance, separate
 * from YYOtherWebView's. It is built lazily with JavaScript on, loads h5_url at once, and is torn
 * down by clear.
 */
package com.welsavel.qsm.wise.seller.h5;

import android.content.Context;
import android.webkit.WebView;

import com.welsavel.qsm.wise.seller.R;

/**
 * 预加载的 H5 WebView
 */
public class YYWebView extends WebView {
    private static YYWebView instance;

    private YYWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        loadUrl(context.getString(R.string.h5_url));
    }

    public static synchronized YYWebView getInstance(Context context) {
        if (instance == null) {
            instance = new YYWebView(context);
        }
        return instance;
    }

    /**
     * After clear, any reference still held points at a destroyed WebView; the next getInstance
     * builds a new one and loads the page again.
     */
    public static synchronized void clear() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }
}
