package com.welsavel.qsm.wise.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.wise.seller.R;

/**
 * 主页面底部栏：待办（带角标）、工作台
 */
public class MainBottomBarWithFragmentsCommonView extends LinearLayout {
    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private final TextView dealCountView;
    private final TextView[] tabs;

    public MainBottomBarWithFragmentsCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.main_bottom_bar_common, this, true);
        dealCountView = findViewById(R.id.tv_bottom_deal_count);
        tabs = new TextView[]{findViewById(R.id.tv_bottom_tab_deal), findViewById(R.id.tv_bottom_tab_manage)};
        setSelected(0);
    }

    /** 待办角标，0 时隐藏 */
    public void setDealCount(int count) {
        dealCountView.setText(count > 99 ? "99+" : String.valueOf(count));
        dealCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            tabs[i].setOnClickListener(v -> {
                setSelected(index);
                listener.onTabClick(index);
            });
        }
    }

    private void setSelected(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_tab_selected : R.color.form_label));
        }
    }
}
