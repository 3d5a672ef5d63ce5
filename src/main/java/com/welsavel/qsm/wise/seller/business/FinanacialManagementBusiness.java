/*
 * Fetches a receipt or payment bill's details; one endpoint serves both, told apart by the Type
 * value sent with BillId.
 */
package com.welsavel.qsm.wise.seller.business;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.business.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财务管理：收款单、付款单
 */
public class FinanacialManagementBusiness extends BaseBusiness {
    public static String ACT_detailReceivePay = "tenementBusiness.detailReceivePay";

    public FinanacialManagementBusiness(BaseActivity activity) {
        super(activity);
    }

    /** 收付款单详情，type 1 收款 2 付款 */
    public void queryReceiveAndPayDetail(String billId, String type) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("BillId", billId);
        // Sent as a string, so callers pass "1" or "2" rather than an int.
        json.put("Type", type);
        requestServer(json, "Finance/ReceivePay/DetailReceivePay", ACT_detailReceivePay);
    }
}
