/*
 * Requests one purchase reservation bill's details by reusing SaleAndStorageBusiness.billQuery,
 * sending an empty IsPrint alongside the bill and branch ids.
 */
package com.welsavel.qsm.wise.seller.business;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.business.BaseBusiness;

import org.json.JSONException;

/**
 * 进货预订
 */
public class BuyOrderBusiness extends BaseBusiness {
    public static String ACT_BuyOrder_QueryBuyOrderById = "ACT_BuyOrder_QueryBuyOrderById";

    public BuyOrderBusiness(BaseActivity activity) {
        super(activity);
    }

    /** 进货预订单详情 */
    public void queryBuyOrderById(String buyId, String branchId) throws JSONException {
        // The body therefore holds BillId, BranchId and IsPrint "", posted with this class's own
        // ACT constant.
        requestServer(SaleAndStorageBusiness.billQuery(buyId, branchId, ""), "Buy/BuyOrder/QueryBuyOrderById", ACT_BuyOrder_QueryBuyOrderById);
    }
}
