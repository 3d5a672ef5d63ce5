package com.welsavel.qsm.wise.seller.views;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.h5.H5Path;
import com.welsavel.qsm.wise.seller.h5.PageUtils;

/**
 * 预警提醒的一行：点击打开该类预警明细
 */
public class WarningMenuItem extends LinearLayout {
    public WarningMenuItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.main_menu_item, this, true);
    }

    public void setView(String warningType, String html, boolean isFirst) {
        ((TextView) findViewById(R.id.tv_menu_item_text)).setText(Html.fromHtml(html));
        findViewById(R.id.v_menu_item_line).setVisibility(isFirst ? View.GONE : View.VISIBLE);
        setOnClickListener(v -> PageUtils.toH5(H5Path.Warning_List + "?Type=" + warningType));
    }
}
