/*
 * Requests a sale reservation bill's details, reusing SaleAndStorageBusiness.billQuery so the body
 * has BillId, BranchId and IsPrint just like a sale query.
 */
package com.welsavel.qsm.wise.seller.business;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.business.BaseBusiness;

import org.json.JSONException;

/**
 * 销售预订
 */
public class SaleOrderBusiness extends BaseBusiness {
    public static String ACT_SaleOrder_QuerySaleOrderById = "ACT_SaleOrder_QuerySaleOrderById";

    public SaleOrderBusiness(BaseActivity activity) {
        super(activity);
    }

    /** 销售预订单详情 */
    public void querySaleOrderById(String saleId, String branchId, String isPrint) throws JSONException {
        requestServer(SaleAndStorageBusiness.billQuery(saleId, branchId, isPrint), "Sale/SaleOrder/QuerySaleOrderById", ACT_SaleOrder_QuerySaleOrderById);
    }
}
