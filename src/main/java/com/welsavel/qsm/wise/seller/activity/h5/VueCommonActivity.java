/*
 * Opens the full address in the MainUrl extra instead of the base address plus IndexPath.
 */
package com.welsavel.qsm.wise.seller.activity.h5;

/**
 * 打开完整地址 MainUrl 的 Vue 页面（邀请好友等）
 */
public class VueCommonActivity extends H5WebActivity {
    @Override
    protected String pageUrl() {
        return getIntent().getStringExtra("MainUrl");
    }
}
