/*
 * Fetches in-stock and out-stock bill details; both calls build the same body with ioQuery and
 * differ only in endpoint path and ACT constant.
 */
package com.welsavel.qsm.wise.seller.business;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.business.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出入库
 */
public class IOBusiness extends BaseBusiness {
    public static String ACT_QueryIOINDetail = "IOBusiness.QueryIOINDetail";
    public static String ACT_QueryIOOUTDetail = "IOBusiness.QueryIOOUTDetail";

    public IOBusiness(BaseActivity activity) {
        super(activity);
    }

    /** 入库单详情 */
    public void queryIOInDetail(String ioType, String ioId) throws JSONException {
        requestServer(ioQuery(ioType, ioId), "Storage/IO/QueryIOInDetail", ACT_QueryIOINDetail);
    }

    /** 出库单详情 */
    public void queryIOOutDetail(String ioType, String ioId) throws JSONException {
        requestServer(ioQuery(ioType, ioId), "Storage/IO/QueryIOOutDetail", ACT_QueryIOOUTDetail);
    }

    /**
     * ioId goes out under BillId and ioType under IOType, both as strings; e.g. ("1", "B9") gives
     * {"IOType":"1","BillId":"B9"}.
     */
    private static JSONObject ioQuery(String ioType, String ioId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("IOType", ioType);
        json.put("BillId", ioId);
        return json;
    }
}
