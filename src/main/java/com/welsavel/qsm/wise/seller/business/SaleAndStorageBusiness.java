package com.welsavel.qsm.wise.seller.business;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.business.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售与库存
 */
public class SaleAndStorageBusiness extends BaseBusiness {
    public SaleAndStorageBusiness(BaseActivity activity) {
        super(activity);
    }

    /** 序列号跟踪：该序列号的全部出入记录，分页 */
    public static String ACT_QueryAllSn = "SaleAndStorageBusiness.queryAllSn";

    public void querySnAllTrack(String serialId, String productId, int page, int rp) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("SerialId", serialId);
        json.put("ProductId", productId);
        json.put("Page", page);
        json.put("Rp", rp);
        requestServer(json, "User/SerialNumber/QuerySnAllTrack", ACT_QueryAllSn);
    }
}
