package com.welsavel.qsm.wise.seller.h5;

import android.content.Intent;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.activity.h5.H5WebActivity;

/**
 * 打开 H5 页面
 */
public class PageUtils {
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
}
