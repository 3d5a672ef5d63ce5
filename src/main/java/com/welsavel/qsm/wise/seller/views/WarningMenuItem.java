/*
 * Reuses DealMenuItem's row but sends taps to the warning list filtered by type; for example, type
 * 3 opens H5Path.Warning_List + "?Type=3".
 */
package com.welsavel.qsm.wise.seller.views;

import android.content.Context;

import com.welsavel.qsm.wise.seller.activity.h5.H5Path;
import com.welsavel.qsm.wise.seller.h5.PageUtils;

/**
 * 预警提醒的一行：点击打开该类预警明细
 */
public class WarningMenuItem extends DealMenuItem {
    public WarningMenuItem(Context context) {
        super(context);
    }

    @Override
    public void setView(String warningType, String html, boolean isFirst) {
        setView(html, isFirst, v -> PageUtils.toH5(H5Path.Warning_List + "?Type=" + warningType));
    }
}
