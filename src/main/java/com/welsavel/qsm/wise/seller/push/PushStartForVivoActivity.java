/*
 * Reads the PushParam extra as JSON, passes it with its ismarketingpush value to PushPageUtil, and
 * always finishes, whether or not parsing succeeded.
 */
package com.welsavel.qsm.wise.seller.push;

import android.app.Activity;
import android.os.Bundle;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送打开页：pushscheme://com.welsavel.qsm.wise.seller/detail，参数 PushParam（推送 JSON，运营推送带 ismarketingpush=1），
 * 交给 PushPageUtil 打开对应页面后关闭
 */
public class PushStartForVivoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filling baseContext here lets code that depends on it run when no other screen has set
        // it.
        if (BaseActivity.baseContext == null) { // 推送冷启动时还没有页面
            BaseActivity.baseContext = getApplicationContext();
        }
        try {
            JSONObject json = new JSONObject(getIntent().getStringExtra("PushParam"));
            // optInt gives 0 when ismarketingpush is absent.
            new PushPageUtil().excuPushData(json, this, json.optInt("ismarketingpush"));
        } catch (JSONException | NullPointerException e) {
            LogUtil.e("PushStartForVivoActivity", "推送参数错误：" + getIntent().getStringExtra("PushParam"));
        }
        finish();
    }
}
