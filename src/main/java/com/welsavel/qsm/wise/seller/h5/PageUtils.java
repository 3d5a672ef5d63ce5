package com.welsavel.qsm.wise.seller.h5;

import android.content.Intent;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.WiseActions;

/**
 * 页面跳转：列表等页面都是 H5 页面，按路由打开 H5WebActivity
 */
public class PageUtils {

    /** 打开 H5 页面：IndexPath 与 routerPath 为同一路由，routerPara 为路由参数（JSON 串，可空） */
    public static void toH5(String path, String routerPara) {
        Intent intent = new Intent(WiseActions.H5WebActivity_Action);
        intent.putExtra("IndexPath", path);
        intent.putExtra("routerPath", path);
        if (routerPara != null) {
            intent.putExtra("routerPara", routerPara);
        }
        BaseActivity.baseAct.startActivity(intent);
    }

    /** 网店订单 */
    public static void toOnlineOrderList() {
        toH5("/bill/onlinestoreorder/list", null);
    }

    /** 销售预订 */
    public static void toSaleOrderList() {
        toH5("/bill/saleorder/list", null);
    }

    /** 待审核客户 */
    public static void toClientAuditList() {
        toH5("/basic/client/auditlist", null);
    }

    /** 待审核分销员 */
    public static void toDistributionAuditList() {
        toH5("/bill/distributor/list", "{\"AuditState\": \"0\"}");
    }

    /** 应用市场 */
    public static void toMarketHome() {
        toH5("/other/market/index", null);
    }

    /** 进货预订 */
    public static void toBuyOrderList() {
        toH5("/bill/buyorder/list", null);
    }

    /** 出库单，showAllBill 为 false 时只看待出库 */
    public static void toOutList(boolean showAllBill) {
        toH5("/bill/outstorage/list", "{\"ShowAllBill\": \"" + (showAllBill ? 1 : 0) + "\"}");
    }

    /** 入库单（待入库） */
    public static void toInList() {
        toH5("/bill/instorage/list", "{\"ShowAllBill\": \"0\"}");
    }

    /** 配送单 */
    public static void toDelivery() {
        toH5("/bill/deliveryorder/list", null);
    }
}
