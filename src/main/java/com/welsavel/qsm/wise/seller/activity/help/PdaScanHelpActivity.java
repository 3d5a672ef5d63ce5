/*
 * Shows one of two help panels, chosen by the "className" extra it was started with. The value "2"
 * shows the PDA scan section, and the Bluetooth screen's class name shows the print section. Any
 * other value sets no title or listeners and leaves both sections as the layout defines them.
 */
package com.welsavel.qsm.wise.seller.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.views.TitleBarView;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.pay.ProductPayActivity;
import com.welsavel.qsm.wise.seller.activity.print.BluetoothActivity;

public class PdaScanHelpActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pda_scan_help);

        TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
        // The launcher must supply the "className" extra, since both branches call equals on it
        // directly.
        if(this.getIntent().getStringExtra("className").equals("2")) {
            titleBar.setTitle("PDA扫描说明");
            findViewById(R.id.pda).setVisibility(View.VISIBLE);
            findViewById(R.id.print).setVisibility(View.GONE);

            // Tapping the left title button hands result code 21 and this class's name back to the
            // launcher, then closes.
            titleBar.setBtnLeftOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("className",PdaScanHelpActivity.class.getName());
                setResult(21,intent);
                finish();
            });
        }else if(this.getIntent().getStringExtra("className").equals(BluetoothActivity.class.getName())) {
            titleBar.setTitle("蓝牙打印");
            findViewById(R.id.pda).setVisibility(View.GONE);
            findViewById(R.id.print).setVisibility(View.VISIBLE);

            // The buy link opens the payment screen with a fixed address in the "Url" extra.
            findViewById(R.id.tv_buy).setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("Url","https://shop.example/wscgoods/detail/item");
                intent.setClass(baseContext,ProductPayActivity.class);
                startActivity(intent);
            });
        }
    }
}
