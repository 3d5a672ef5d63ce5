/*
 * A vertical row inflated from main_menu_item that shows HTML-rendered text. The public setView
 * ties the click to a menu list, and subclasses reuse the protected setView with their own click
 * action.
 */
package com.welsavel.qsm.wise.seller.views;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.h5.PageUtils;

/**
 * 待处理的一行：点击打开该菜单的列表
 */
public class DealMenuItem extends LinearLayout {
    public DealMenuItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.main_menu_item, this, true);
    }

    public void setView(String menuId, String html, boolean isFirst) {
        setView(html, isFirst, v -> PageUtils.toMenuList(menuId));
    }

    /** 文字（html）、首行不显示上方分隔线、点击动作 */
    protected void setView(String html, boolean isFirst, OnClickListener onClick) {
        ((TextView) findViewById(R.id.tv_menu_item_text)).setText(Html.fromHtml(html));
        // GONE rather than INVISIBLE, so the first row shows no line and takes no space for it.
        findViewById(R.id.v_menu_item_line).setVisibility(isFirst ? View.GONE : View.VISIBLE);
        setOnClickListener(onClick);
    }
}
