/*
 * Records that there is no local H5 package and that first use is over, then lets the splash flow
 * continue when called from the splash screen.
 */
package com.welsavel.qsm.wise.seller.activity.h5;

import android.content.Context;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.APPConstants;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.wise.seller.JoyinWiseApplication;

/**
 * H5 文件检查：页面从 H5 地址在线加载，本地无 H5 包
 */
public class H5HotFixUtil {
    public void checkH5File(Context context, boolean fromSplash, boolean notFirstUse) {
        // Both preference values are written on every call, whatever the arguments.
        BusiUtil.setSharedPreferencesValue(context, APPConstants.HAS_LOCAL_VUE_FILE, false);
        BusiUtil.setSharedPreferencesValue(context, JoyinWiseApplication.AppIsFirstUse_Key, false);
        if (fromSplash) {
            BaseActivity.canNext = true;
        }
    }
}
