/*
 * Shows the screen for reaching the free version's document limit; it needs no login and has only
 * a static layout.
 */
package com.welsavel.qsm.wise.seller.activity.main;

import android.os.Bundle;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;

/**
 * 免费版单据量已达上限
 */
public class DeadLineActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mustLogin = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dead_line);
    }
}
