/*
 * Holds what one H5 page's JS bridges share: the hosting activity, its WebView and a JS function
 * name that bridges set and read. addJavascriptInterfaces registers the product and sale bridges
 * and keeps the sale bridge so destroy can release it; destroy belongs to page close, and a second
 * call does nothing because the reference is cleared.
 */
package com.welsavel.qsm.wise.seller.h5;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 一个 H5 页面、它的 WebView 和 JS 桥共用的数据
 */
public class CommonBus {
    private final Activity activity;
    private final WebView webView;
    private String jsFunctionName;
    private JsImplSale jsImplSale;

    public CommonBus(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getYYWebView() {
        return webView;
    }

    public String getJsFunctionName() {
        return jsFunctionName;
    }

    public void setJsFunctionName(String jsFunctionName) {
        this.jsFunctionName = jsFunctionName;
    }

    /** 给 WebView 加上商品、销售两个 JS 桥 */
    public void addJavascriptInterfaces() {
        // These names become the global objects the page's script calls, so renaming one breaks
        // those calls.
        webView.addJavascriptInterface(new JsImplProduct(this), "JsImplProduct");
        jsImplSale = new JsImplSale(this);
        webView.addJavascriptInterface(jsImplSale, "JsImplSale");
    }

    /** 页面关闭时调用 */
    public void destroy() {
        if (jsImplSale != null) {
            jsImplSale.destroy();
            jsImplSale = null;
        }
    }
}
