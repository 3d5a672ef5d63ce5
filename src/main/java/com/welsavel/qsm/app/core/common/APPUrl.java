/*
 * Resolves the server address. A value saved in preferences under ServerUrl wins; otherwise the
 * built-in string resource is used.
 */
package com.welsavel.qsm.app.core.common;

import android.content.Context;

import com.welsavel.qsm.wise.seller.R;

/**
 * 服务地址
 */
public class APPUrl {
    /** 设置项：服务地址，未设置时取 R.string.server_url */
    public static final String ServerUrl_Key = "ServerUrl";

    public static String getServerUrl(Context context) {
        String url = BusiUtil.getSharedPreferencesValue(context, ServerUrl_Key);
        // An unset preference reads as empty, so it falls back to the resource.
        return StringUtil.isStringEmpty(url) ? context.getString(R.string.server_url) : url;
    }

    /** 网关路径：服务端按原路径转发 */
    public static String getTransPath(String path) {
        return path;
    }
}
