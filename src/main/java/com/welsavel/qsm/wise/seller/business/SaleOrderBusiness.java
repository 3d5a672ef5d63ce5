package com.welsavel.qsm.wise.seller.business;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.business.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售预订
 */
public class SaleOrderBusiness extends BaseBusiness {
    public static String ACT_SaleOrder_QuerySaleOrderById = "ACT_SaleOrder_QuerySaleOrderById";

    public SaleOrderBusiness(BaseActivity activity) {
        super(activity);
    }

    public void querySaleOrderById(String saleOrderId, String billNo, String isPrint) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("SaleOrderId", saleOrderId);
        json.put("SaleOrderNo", billNo);
        json.put("IsPrint", isPrint);
        requestServer(json, "User/SaleOrder/QuerySaleOrderById", ACT_SaleOrder_QuerySaleOrderById);
    }
}
