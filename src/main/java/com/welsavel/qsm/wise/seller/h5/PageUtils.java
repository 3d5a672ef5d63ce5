package com.welsavel.qsm.wise.seller.h5;

import android.content.Intent;
import android.net.Uri;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.activity.h5.H5WebActivity;

/**
 * 打开 H5 页面
 */
public class PageUtils {
    /** 单据详情：H5 路由 + BillId */
    private static void toBillDetail(String path, String busiId) {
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

    private static void toH5(String indexPath) {
        Intent intent = new Intent(BaseActivity.baseAct, H5WebActivity.class);
        intent.putExtra("IndexPath", indexPath);
        BaseActivity.baseAct.startActivity(intent);
    }

    /** 打印模版库 */
    public static void toPrintWarehouse() {
        toH5("/print/warehouse");
    }

    /** 某类单据的打印设置 */
    public static void toPrintSetPage(String billType) {
        toH5("/print/set?BillType=" + billType);
    }

    /** 在线客服（微信客服链接，没有时用账套的在线客服地址） */
    public static void toOnlineAsk(String url) {
        String target = StringUtil.isStringEmpty(url) ? UserLoginInfo.getInstances().getOnlineServiceUrl() : url;
        BaseActivity.baseAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
    }
}
