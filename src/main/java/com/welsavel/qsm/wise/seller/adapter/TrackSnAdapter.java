/*
 * Fills each row of a serial number tracking list from one map per record, showing business type
 * text, bill number, date and warehouse. The PARAM_ constants are the map keys; getView reads only
 * StrBusiType, BusiNo, BusiDate and WarehouseName, and the other keys are not displayed by this
 * class.
 */
package com.welsavel.qsm.wise.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.wise.seller.R;

import java.util.List;
import java.util.Map;

/**
 * 序列号跟踪记录：单据类型、单号、日期、仓库
 */
public class TrackSnAdapter extends ArrayAdapter<Map<String, Object>> {
    /**
     * These keys are public static and not final, so reassigning one changes what every adapter
     * instance reads from its maps.
     */
    public static String PARAM_ProductName = "ProductName";
    public static String PARAM_ProductForm = "ProductForm";
    public static String PARAM_PropertyList = "PropertyList";
    public static String PARAM_ProductImg = "ProductImg";
    public static String PARAM_UnitName = "UnitName";
    public static String PARAM_BusiDate = "BusiDate";
    public static String PARAM_BusiId = "BusiId";
    public static String PARAM_BusiNo = "BusiNo";
    public static String PARAM_BusiType = "BusiType";
    public static String PARAM_CreateDate = "CreateDate";
    public static String PARAM_WarehouseName = "WarehouseName";
    public static String PARAM_BranchName = "BranchName";
    public static String PARAM_SerialState = "SerialState";
    public static String PARAM_WriteBack = "WriteBack";
    public static String PARAM_StrBusiType = "StrBusiType";
    public static String PARAM_BranchId = "BranchId";
    public static String PARAM_CreateUserId = "CreateUserId";
    public static String PARAM_HasWarehousePerm = "HasWarehousePerm";

    public TrackSnAdapter(Context context, List<Map<String, Object>> data) {
        // Resource id 0 is never inflated, because getView inflates sn_track_item itself instead
        // of relying on ArrayAdapter's default view.
        super(context, 0, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused when given; all four text fields are set on every call, so
        // no text from the earlier row survives.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.sn_track_item, parent, false);
        Map<String, Object> row = getItem(position);
        ((TextView) view.findViewById(R.id.tvBusiType)).setText(BusiUtil.getValueFromMap(row, PARAM_StrBusiType));
        ((TextView) view.findViewById(R.id.tvBusiNo)).setText(BusiUtil.getValueFromMap(row, PARAM_BusiNo));
        ((TextView) view.findViewById(R.id.tvBusiDate)).setText(BusiUtil.getValueFromMap(row, PARAM_BusiDate));
        ((TextView) view.findViewById(R.id.tvWarehouse)).setText(BusiUtil.getValueFromMap(row, PARAM_WarehouseName));
        return view;
    }
}
