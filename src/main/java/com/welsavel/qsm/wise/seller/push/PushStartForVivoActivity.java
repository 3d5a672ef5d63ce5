package com.welsavel.qsm.wise.seller.push;

import android.app.Activity;
import android.os.Bundle;

/**
 * 推送打开页：pushscheme://com.welsavel.qsm.wise.seller/detail，参数 PushParam
 */
public class PushStartForVivoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
