/*
 * Checks whether the device's Bluetooth adapter is enabled and asks the user to turn it on through
 * the system dialog.
 */
package com.welsavel.qsm.wise.seller.business;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.business.BaseBusiness;

/**
 * 蓝牙
 */
public class BluetoothBusiness extends BaseBusiness {
    public BluetoothBusiness(BaseActivity activity) {
        super(activity);
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing manager or adapter yields null, which isOpen treats as closed rather than
        // throwing.
        return manager == null ? null : manager.getAdapter();
    }

    /** 蓝牙是否已打开 */
    public boolean isOpen() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** 请用户打开蓝牙，结果以 requestCode 1 回到页面 */
    public void openBluetooth(Activity activity) {
        // Uses the activity passed in, not the one given to the constructor, so the result arrives
        // in that activity's onActivityResult.
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
    }
}
