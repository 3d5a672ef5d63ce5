package com.welsavel.qsm.wise.seller.h5;

import android.content.Intent;
import android.net.Uri;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.MenuId;
import com.welsavel.qsm.wise.seller.activity.h5.H5Path;
import com.welsavel.qsm.wise.seller.activity.h5.H5WebActivity;

/**
 * 页面跳转
 */
public class PageUtils {
    /** 打开 H5 页面 */
    public static void toH5(String indexPath) {
        Intent intent = new Intent(BaseActivity.baseAct, H5WebActivity.class);
        intent.putExtra("IndexPath", indexPath);
        BaseActivity.baseAct.startActivity(intent);
    }

    /** 菜单的列表页 */
    public static void toMenuList(String menuId) {
        switch (menuId) {
            case MenuId.saleMenuId:
                // 开启出入库时需送货的销售单在出库列表中处理
                toH5(UserLoginInfo.getInstances().getIsOpenIO() ? "/bill/outstorage/list" : "/bill/sale/list");
                break;
            case MenuId.outMenuId:
                toH5("/bill/outstorage/list");
                break;
            case MenuId.clientMenuId:
                toH5("/basic/client/auditlist");
                break;
            case MenuId.receiveMenuId:
                toH5("/basic/clientreceive/receivelist");
                break;
            case MenuId.payMenuId:
                toH5("/basic/supplierrepay/paylist");
                break;
            default:
                toH5("/menu/" + menuId + "/list");
        }
    }

    public static void toShareProduct() {
        toH5(H5Path.Share_Product);
    }

    public static void toSaleList(boolean needSend) {
        toH5("/bill/sale/list" + (needSend ? "?needSend=1" : ""));
    }

    public static void toSaleOrderList() {
        toMenuList(MenuId.saleOrderMenuId);
    }

    public static void toSaleReturnList() {
        toMenuList(MenuId.saleReturnMenuId);
    }

    public static void toClientReceiveList() {
        toMenuList(MenuId.clientReceiveMenuId);
    }

    public static void toBuyOrderList() {
        toMenuList(MenuId.buyOrderMenuId);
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

    /** 企业微信客服链接 */
    public static void toOnlineAsk(String url) {
        toOpenBrowser(url);
    }

    public static void toMarketHome() {
        toH5(H5Path.Market_Home);
    }

    public static void toOpenBrowser(String url) {
        BaseActivity.baseAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** 客服微信链接（小程序）：由系统打开 */
    public static void openMiniProgram(String path) {
        toOpenBrowser(path);
    }
}
