package com.welsavel.qsm.wise.seller.h5;

import android.content.Intent;
import android.net.Uri;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.StringUtil;

/**
 * 打开页面
 */
public class PageUtils {
    /** 在线客服（微信客服链接，没有时用账套的在线客服地址） */
    public static void toOnlineAsk(String url) {
        String target = StringUtil.isStringEmpty(url) ? UserLoginInfo.getInstances().getOnlineServiceUrl() : url;
        BaseActivity.baseAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
    }
}
