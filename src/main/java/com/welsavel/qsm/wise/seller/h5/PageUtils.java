/*
 * Opens app screens by route: nearly every method builds an H5 route and hands it to toH5, which
 * starts H5WebActivity from BaseActivity.baseAct with the route and optional JSON router
 * parameters. Bill detail helpers add a BillId query, list helpers add fixed parameters, and
 * toMenuList maps a menu id to its list route. The rest open a URL with ACTION_VIEW. All need
 * BaseActivity.baseAct set to a live activity first.
 */
package com.welsavel.qsm.wise.seller.h5;

import android.content.Intent;
import android.net.Uri;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.common.MenuId;
import com.welsavel.qsm.wise.seller.activity.h5.H5Path;
import com.welsavel.qsm.wise.seller.activity.h5.H5WebActivity;

/**
 * 页面跳转：列表等页面都是 H5 页面，按路由打开 H5WebActivity
 */
public class PageUtils {
    /** 单据详情：H5 路由 + BillId */
    private static void toBillDetail(String path, String busiId) {
        // busiId is appended as is, with no URL encoding; e.g. toSaleDetail("S1") opens
        // "/sale/detail?BillId=S1".
        toH5(path + "?BillId=" + busiId);
    }

    public static void toBuyDetail(String busiId) {
        toBillDetail("/buy/detail", busiId);
    }

    public static void toBuyReturnDetail(String busiId) {
        toBillDetail("/buyreturn/detail", busiId);
    }

    public static void toSaleDetail(String busiId) {
        toBillDetail("/sale/detail", busiId);
    }

    public static void toSaleReturnDetail(String busiId) {
        toBillDetail("/salereturn/detail", busiId);
    }

    public static void toInvDetail(String busiId) {
        toBillDetail("/inventory/detail", busiId);
    }

    public static void toAssemblyDetail(String busiId) {
        toBillDetail("/assembly/detail", busiId);
    }

    public static void toTransferDetail(String busiId) {
        toBillDetail("/transfer/detail", busiId);
    }

    public static void toIOOutDetail(String busiId) {
        toBillDetail("/ioout/detail", busiId);
    }

    public static void toIOInDetail(String busiId) {
        toBillDetail("/ioin/detail", busiId);
    }

    public static void toInstallDetail(String busiId) {
        toBillDetail("/install/detail", busiId);
    }

    public static void toRepairDetail(String busiId) {
        toBillDetail("/repair/detail", busiId);
    }

    /** 打开 H5 页面 */
    public static void toH5(String indexPath) {
        // Passes null so no routerPara extra is added.
        toH5(indexPath, null);
    }

    /** 打印模版库 */
    public static void toPrintWarehouse() {
        toH5("/print/warehouse");
    }

    /** 某类单据的打印设置 */
    public static void toPrintSetPage(String billType) {
        toH5("/print/set?BillType=" + billType);
    }

    /** 打开 H5 页面：IndexPath 与 routerPath 为同一路由，routerPara 为路由参数（JSON 串，可空） */
    public static void toH5(String path, String routerPara) {
        // Both extras carry the same path; routerPara is added only when non-null, so callers pass
        // null, not "", to omit it.
        Intent intent = new Intent(BaseActivity.baseAct, H5WebActivity.class);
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
        // routerPara is a hand-written JSON string; here it selects AuditState "0".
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
        // e.g. true sends {"ShowAllBill": "1"} and false sends "0"; the value is a quoted string,
        // not a number.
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

    /** 菜单的列表页 */
    public static void toMenuList(String menuId) {
        // A String switch needs every MenuId case to be a compile-time constant, and matching is
        // by value through equals.
        switch (menuId) {
            case MenuId.saleMenuId:
                // 开启出入库时需送货的销售单在出库列表中处理
                if (UserLoginInfo.getInstances().getIsOpenIO()) {
                    toOutList(true);
                } else {
                    toH5("/bill/sale/list");
                }
                break;
            case MenuId.saleOrderMenuId:
                toSaleOrderList();
                break;
            case MenuId.buyOrderMenuId:
                toBuyOrderList();
                break;
            case MenuId.outMenuId:
                toOutList(true);
                break;
            case MenuId.clientMenuId:
                toClientAuditList();
                break;
            case MenuId.receiveMenuId:
                toH5("/basic/clientreceive/receivelist");
                break;
            case MenuId.payMenuId:
                toH5("/basic/supplierrepay/paylist");
                break;
            case MenuId.orderSaleMunuId:
                toOnlineOrderList();
                break;
            case MenuId.inMenuId:
                toInList();
                break;
            case MenuId.deliveryMenuId:
                toDelivery();
                break;
            case MenuId.distributionUserManageMenuId:
                toDistributionAuditList();
                break;
            case MenuId.pointsExchangeMenuId:
                toH5(H5Path.Mall_Points_Index, "{\"Type\": \"1\"}");
                break;
            case MenuId.incomeAndPayMenuId:
                toH5("/basic/incomeandpay/list");
                break;
            case MenuId.accountTranMunuId:
                toH5("/basic/transfer/list");
                break;
            case MenuId.clearanceMenuId:
                toH5(H5Path.Bill_WriteOff_List);
                break;
            case MenuId.costSharingMenuId:
                toH5("/bill/costsharing/list");
                break;
            default: // 没有已知路由的菜单
                // e.g. menu id "123" opens "/menu/123/list".
                toH5("/menu/" + menuId + "/list");
        }
    }

    public static void toShareProduct() {
        toH5(H5Path.Share_Product);
    }

    public static void toSaleList(boolean needSend) {
        // true gives "/bill/sale/list?needSend=1"; false leaves the query off entirely.
        toH5("/bill/sale/list" + (needSend ? "?needSend=1" : ""));
    }

    public static void toSaleReturnList() {
        // Goes through toMenuList, so unless saleReturnMenuId's value equals a listed case it
        // opens the default "/menu/<id>/list" route; the three helpers below work the same way.
        toMenuList(MenuId.saleReturnMenuId);
    }

    public static void toClientReceiveList() {
        toMenuList(MenuId.clientReceiveMenuId);
    }

    public static void toBuyList() {
        toMenuList(MenuId.buyMenuId);
    }

    public static void toSupplierPayList() {
        toMenuList(MenuId.supplierPayMenuId);
    }

    public static void toServiceAI() {
        toH5(H5Path.Service_AI);
    }

    public static void toOnlineAsk() {
        toH5(H5Path.Service_OnlineAsk);
    }

    public static void toOpenBrowser(String url) {
        // Leaves the choice of app to the system; if nothing handles the URI, startActivity throws
        // ActivityNotFoundException.
        BaseActivity.baseAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** 客服微信链接（小程序）：由系统打开 */
    public static void openMiniProgram(String path) {
        // Opens the path as a URL like any other link, with no separate handling.
        toOpenBrowser(path);
    }

    /** 在线客服（微信客服链接，没有时用账套的在线客服地址） */
    public static void toOnlineAsk(String url) {
        // An empty url falls back to the online service address from UserLoginInfo; e.g. "" opens
        // getOnlineServiceUrl(), while a given link is used as is.
        String target = StringUtil.isStringEmpty(url) ? UserLoginInfo.getInstances().getOnlineServiceUrl() : url;
        BaseActivity.baseAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
    }
}
