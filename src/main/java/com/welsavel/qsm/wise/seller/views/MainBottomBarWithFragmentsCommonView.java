/*
 * Inflates a four-tab bottom bar whose tabs array follows TAB_NAMES order, so an index means the
 * same tab in setOnTabClickListener, setTabVisible and setSelectedTab. The bar also carries a
 * count badge kept by setDealCount.
 */
package com.welsavel.qsm.wise.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.wise.seller.R;

/**
 * 主页底栏：销售、库存、待办（带角标）、工作台
 */
public class MainBottomBarWithFragmentsCommonView extends LinearLayout {
    public static final String[] TAB_NAMES = {"销售", "库存", "待办", "工作台"};

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private final TextView dealCountView;
    private final TextView[] tabs;

    public MainBottomBarWithFragmentsCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.main_bottom_bar_common, this, true);
        dealCountView = findViewById(R.id.tv_bottom_deal_count);
        tabs = new TextView[]{findViewById(R.id.tv_bottom_tab_sale), findViewById(R.id.tv_bottom_tab_stock),
                findViewById(R.id.tv_bottom_tab_deal), findViewById(R.id.tv_bottom_tab_manage)};
    }

    /** 待办角标：0 时隐藏，超过 99 显示 99+ */
    public void setDealCount(int count) {
        // For example, 5 shows "5", 150 shows "99+", and 0 or a negative count hides the badge.
        dealCountView.setText(count > 99 ? "99+" : String.valueOf(count));
        dealCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        for (int i = 0; i < tabs.length; i++) {
            // Copying i into index gives each lambda its own fixed tab number.
            int index = i;
            tabs[i].setOnClickListener(v -> listener.onTabClick(index));
        }
    }

    /**
     * Hides the tab's parent container, not just its text, so the whole slot leaves the bar.
     */
    public void setTabVisible(int index, boolean visible) {
        ((View) tabs[index].getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSelectedTab(int index) {
        // An index outside 0 to 3 leaves every tab in the normal colour.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_tab_selected : R.color.main_tab_normal, null));
        }
    }
}
