/*
 * Builds a four-column grid with one centred TextView per JSON menu entry. Each entry is labelled
 * by MenuName and, when tapped, opens PageUtils.toMenuList with its MenuId.
 */
package com.welsavel.qsm.wise.seller.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.welsavel.qsm.wise.seller.h5.PageUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工作台一个区域的菜单格（local_menu 的行）：点击打开菜单列表
 */
public class CommonMutiMenuView extends GridLayout {
    public CommonMutiMenuView(Context context, JSONArray menus) {
        super(context);
        setColumnCount(4);
        for (int i = 0; i < menus.length(); i++) {
            JSONObject menu = menus.optJSONObject(i);
            TextView item = new TextView(context);
            item.setText(menu.optString("MenuName"));
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 24, 0, 24);
            // Width 0 with column weight 1 makes the four columns share the width equally; six
            // menus, for example, fill one row of four and a second row of two.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            item.setLayoutParams(params);
            String menuId = menu.optString("MenuId");
            item.setOnClickListener(v -> PageUtils.toMenuList(menuId));
            addView(item);
        }
    }
}
