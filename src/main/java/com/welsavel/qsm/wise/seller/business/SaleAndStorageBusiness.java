package com.welsavel.qsm.wise.seller.business;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.business.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售、换货单及打印设置
 */
public class SaleAndStorageBusiness extends BaseBusiness {
    public static String ACT_getSettingByUserIdAndType = "ACT_getSettingByUserIdAndType";
    public static String ACT_Sale_QuerySaleById = "SaleAndStorageBusiness.ACT_Sale_QuerySaleById";
    public static String ACT_SaleExchange_QuerySaleExchangeById = "SaleAndStorageBusiness.ACT_SaleExchange_QuerySaleExchangeById";
    public static String ACT_SetPrinted = "SaleAndStorageBusiness.ACT_SetPrinted";

    public SaleAndStorageBusiness(BaseActivity activity) {
        super(activity);
    }

    /** 当前用户该单据类型的打印设置 */
    public void getSettingByUserIdAndType(String busiType) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("BusiType", busiType);
        requestServer(json, "User/PrintSetting/GetSettingByUserIdAndType", ACT_getSettingByUserIdAndType);
    }

    public void querySaleById(String saleId, String billNo, String isPrint) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("SaleId", saleId);
        json.put("SaleNo", billNo);
        json.put("IsPrint", isPrint);
        requestServer(json, "User/Sale/QuerySaleById", ACT_Sale_QuerySaleById);
    }

    public void querySaleExchangeById(String exchangeId, String billNo, String isPrint) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ExchangeId", exchangeId);
        json.put("ExchangeNo", billNo);
        json.put("IsPrint", isPrint);
        requestServer(json, "User/SaleExchange/QuerySaleExchangeById", ACT_SaleExchange_QuerySaleExchangeById);
    }

    /** 标记单据已打印；billType：1 销售，2 退货，3 预订，5 换货，13 网店订单 */
    public void setPrinted(String isPrinted, String billId, String billNo, String billType) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("IsPrinted", isPrinted);
        json.put("BillId", billId);
        json.put("BillNo", billNo);
        json.put("BillType", billType);
        requestServer(json, "User/Print/SetPrinted", ACT_SetPrinted);
    }
}
