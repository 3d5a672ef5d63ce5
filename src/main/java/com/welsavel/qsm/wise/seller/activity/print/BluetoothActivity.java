package com.welsavel.qsm.wise.seller.activity.print;

import android.content.Intent;
import android.os.Bundle;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.views.TitleBarView;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.help.PdaScanHelpActivity;

/**
 * 蓝牙打印
 */
public class BluetoothActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth);
        ((TitleBarView) findViewById(R.id.titleBar)).setTitle("蓝牙打印");
        // 蓝牙打印说明
        findViewById(R.id.tv_help).setOnClickListener(view -> {
            Intent intent = new Intent(this, PdaScanHelpActivity.class);
            intent.putExtra("className", BluetoothActivity.class.getName());
            startActivity(intent);
        });
    }
}
