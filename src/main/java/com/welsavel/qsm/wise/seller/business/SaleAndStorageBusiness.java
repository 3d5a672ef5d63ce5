/*
 * Builds JSON request bodies for bill detail queries, print settings, serial number tracking and
 * the printed flag, and hands each to requestServer with an endpoint path and an ACT constant.
 * Most detail queries share billQuery, which BuyOrderBusiness and SaleOrderBusiness also call, so
 * changing its keys changes all of those requests.
 */
package com.welsavel.qsm.wise.seller.business;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.business.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售及出入库业务
 */
public class SaleAndStorageBusiness extends BaseBusiness {
    /**
     * Some ACT values carry the class name prefix and some do not, so each must be matched by its
     * exact value.
     */
    public static String ACT_getSettingByUserIdAndType = "ACT_getSettingByUserIdAndType";
    public static String ACT_Sale_QuerySaleById = "SaleAndStorageBusiness.ACT_Sale_QuerySaleById";
    public static String ACT_SaleExchange_QuerySaleExchangeById = "SaleAndStorageBusiness.ACT_SaleExchange_QuerySaleExchangeById";
    public static String ACT_SaleReturn_QuerySaleReturnById = "ACT_SaleReturn_QuerySaleReturnById";
    public static String ACT_queryBuyById = "SaleAndStorageBusiness.queryBuyById";
    public static String ACT_Transfer_QueryTransferById = "ACT_Transfer_QueryTransferById";
    public static String ACT_BuyReturn_QueryBuyReturnById = "ACT_BuyReturn_QueryBuyReturnById";
    public static String ACT_SetPrinted = "SaleAndStorageBusiness.ACT_SetPrinted";

    public SaleAndStorageBusiness(BaseActivity activity) {
        super(activity);
    }

    /** 当前用户某类单据的打印设置 */
    public void getSettingByUserIdAndType(String billType) throws JSONException {
        // Only BillType is sent; no user id is part of the body.
        JSONObject json = new JSONObject();
        json.put("BillType", billType);
        requestServer(json, "Print/PrintSet/GetSettingByUserIdAndType", ACT_getSettingByUserIdAndType);
    }

    /** 销售单详情 */
    public void querySaleById(String saleId, String branchId, String isPrint) throws JSONException {
        requestServer(billQuery(saleId, branchId, isPrint), "Sale/Sale/QuerySaleById", ACT_Sale_QuerySaleById);
    }

    /** 销售换货单详情 */
    public void querySaleExchangeById(String exchangeId, String branchId, String isPrint) throws JSONException {
        requestServer(billQuery(exchangeId, branchId, isPrint), "Sale/SaleExchange/QuerySaleExchangeById", ACT_SaleExchange_QuerySaleExchangeById);
    }

    /** 销售退货单详情 */
    public void querySaleReturnById(String returnId) throws JSONException {
        // Return, transfer and purchase return queries send empty strings for BranchId and
        // IsPrint; e.g. querySaleReturnById("R1") sends
        // {"BillId":"R1","BranchId":"","IsPrint":""}.
        requestServer(billQuery(returnId, "", ""), "Sale/SaleReturn/QuerySaleReturnById", ACT_SaleReturn_QuerySaleReturnById);
    }

    /** 进货单详情 */
    public void queryBuyById(String buyId, String branchId) throws JSONException {
        requestServer(billQuery(buyId, branchId, ""), "Buy/Buy/QueryBuyById", ACT_queryBuyById);
    }

    /** 调拨单详情 */
    public void queryTransferById(String tranId) throws JSONException {
        requestServer(billQuery(tranId, "", ""), "Storage/Transfer/QueryTransferById", ACT_Transfer_QueryTransferById);
    }

    /** 进货退货单详情 */
    public void queryBuyReturnById(String returnId) throws JSONException {
        requestServer(billQuery(returnId, "", ""), "Buy/BuyReturn/QueryBuyReturnById", ACT_BuyReturn_QueryBuyReturnById);
    }

    /** 按单据 Id 查询的请求体 */
    static JSONObject billQuery(String billId, String branchId, String isPrint) throws JSONException {
        // All three keys are always present, since callers pass "" instead of leaving one out;
        // being static and package-private lets other business classes here reuse it without an
        // instance.
        JSONObject json = new JSONObject();
        json.put("BillId", billId);
        json.put("BranchId", branchId);
        json.put("IsPrint", isPrint);
        return json;
    }

    /** 序列号跟踪：该序列号的全部出入记录，分页 */
    public static String ACT_QueryAllSn = "SaleAndStorageBusiness.queryAllSn";

    /**
     * Page and Rp go as numbers, unlike the string fields of the bill queries; e.g. page 1 with rp
     * 20 sends "Page":1,"Rp":20.
     */
    public void querySnAllTrack(String serialId, String productId, int page, int rp) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("SerialId", serialId);
        json.put("ProductId", productId);
        json.put("Page", page);
        json.put("Rp", rp);
        requestServer(json, "User/SerialNumber/QuerySnAllTrack", ACT_QueryAllSn);
    }

    /** 标记单据已打印；billType：1 销售，2 退货，3 预订，5 换货，13 网店订单 */
    public void setPrinted(String isPrinted, String billId, String billNo, String billType) throws JSONException {
        // All four values are strings, including IsPrinted and the numeric billType codes, e.g.
        // "13" for an online store order.
        JSONObject json = new JSONObject();
        json.put("IsPrinted", isPrinted);
        json.put("BillId", billId);
        json.put("BillNo", billNo);
        json.put("BillType", billType);
        requestServer(json, "User/Print/SetPrinted", ACT_SetPrinted);
    }
}
