package com.welsavel.qsm.wise.seller.activity.print;

import com.welsavel.qsm.app.core.activity.BaseActivity;

import org.json.JSONObject;

/**
 * PLACEHOLDER for branch i9 only: the real PrintImmediatelyActivity (issue 10) is merged from its pieces in
 * another branch. This stands in for the member the print preview and BluetoothActivity hand over through.
 * Delete this directory when merging issue 10.
 */
public class PrintImmediatelyActivity extends BaseActivity {
    public static JSONObject printData_new;
}
