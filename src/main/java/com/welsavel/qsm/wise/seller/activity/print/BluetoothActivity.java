package com.welsavel.qsm.wise.seller.activity.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.app.core.views.TitleBarView;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.help.PdaScanHelpActivity;

import org.json.JSONObject;

/**
 * 蓝牙打印：列出已配对的打印机，记住所选的一台，交给直接打印界面打印
 */
public class BluetoothActivity extends BaseActivity {
    /** 要打印的单据，打开本界面前赋值 */
    public static JSONObject printData_new;
    /** 上次选的蓝牙打印机 */
    public static final String KEY_PRINTER_ADDRESS = "BluetoothPrinterAddress";

    private LinearLayout deviceList;
    private String address = "";
    private String deviceName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth);
        TitleBarView titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle("蓝牙打印");
        // 蓝牙打印说明
        findViewById(R.id.tv_help).setOnClickListener(view -> {
            Intent intent = new Intent(this, PdaScanHelpActivity.class);
            intent.putExtra("className", BluetoothActivity.class.getName());
            startActivity(intent);
        });
        deviceList = findViewById(R.id.ll_devices);
        address = BusiUtil.getSharedPreferencesValue(this, KEY_PRINTER_ADDRESS);
        showDevices();
        findViewById(R.id.btn_print).setOnClickListener(view -> print());
    }

    /** 已配对的设备，上次选的那台默认选中 */
    private void showDevices() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        deviceList.removeAllViews();
        if (adapter == null || adapter.getBondedDevices().isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有已配对的蓝牙打印机，请先在系统设置中配对");
            deviceList.addView(empty);
            return;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            RadioButton item = new RadioButton(this);
            String name = device.getName() == null ? device.getAddress() : device.getName();
            item.setText(name + "\n" + device.getAddress());
            item.setChecked(device.getAddress().equals(address));
            if (item.isChecked()) {
                deviceName = name;
            }
            item.setOnClickListener(view -> choose(device.getAddress(), name));
            deviceList.addView(item);
        }
    }

    private void choose(String address, String name) {
        this.address = address;
        this.deviceName = name;
        BusiUtil.setSharedPreferencesValue(this, KEY_PRINTER_ADDRESS, address);
        for (int i = 0; i < deviceList.getChildCount(); i++) {
            RadioButton item = (RadioButton) deviceList.getChildAt(i);
            item.setChecked(item.getText().toString().endsWith(address));
        }
    }

    /** 用所选打印机打印：PrinterType 0（蓝牙），PrintIP 为打印机地址 */
    private void print() {
        if (address.isEmpty()) {
            alert("请选择蓝牙打印机");
            return;
        }
        Intent intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("PrinterType", 0);
        intent.putExtra("PrintIP", address);
        intent.putExtra("DeviceName", deviceName);
        PrintImmediatelyActivity.printData_new = printData_new;
        startActivity(intent);
    }
}
