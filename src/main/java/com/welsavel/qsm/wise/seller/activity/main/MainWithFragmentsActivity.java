package com.welsavel.qsm.wise.seller.activity.main;

import android.os.Bundle;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;

/**
 * 主页面
 */
public class MainWithFragmentsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_with_fragments);
    }
}
