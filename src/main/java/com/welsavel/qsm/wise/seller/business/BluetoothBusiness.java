package com.welsavel.qsm.wise.seller.business;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.welsavel.qsm.app.core.activity.BaseActivity;

/**
 * 系统蓝牙
 */
public class BluetoothBusiness {
    public static final int REQUEST_ENABLE_BT = 1;

    public BluetoothBusiness(BaseActivity activity) {
    }

    public boolean isOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** 请用户打开蓝牙，结果回到 onActivityResult(1, ...) */
    public void openBluetooth(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
    }
}
