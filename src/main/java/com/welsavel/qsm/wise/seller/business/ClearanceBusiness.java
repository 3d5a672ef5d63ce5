/*
 * Fetches one write-off bill's details, sending the given woId under the BillId key to the
 * WriteOff endpoint with its own ACT constant.
 */
package com.welsavel.qsm.wise.seller.business;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.business.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核销单
 */
public class ClearanceBusiness extends BaseBusiness {
    public static String ACT_Clearance_QueryClearanceDetail = "ClearanceBusiness.QueryClearanceDetail";

    public ClearanceBusiness(BaseActivity activity) {
        super(activity);
    }

    /** 核销单详情 */
    public void queryClearanceDetail(String woId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("BillId", woId);
        requestServer(json, "Finance/WriteOff/QueryClearanceDetail", ACT_Clearance_QueryClearanceDetail);
    }
}
