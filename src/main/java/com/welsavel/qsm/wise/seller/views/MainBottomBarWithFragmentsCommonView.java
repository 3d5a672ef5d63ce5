package com.welsavel.qsm.wise.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.wise.seller.R;

/**
 * 主页底栏：销售、库存、待办、工作台；待办上显示待处理数
 */
public class MainBottomBarWithFragmentsCommonView extends LinearLayout {
    public static final String[] TAB_NAMES = {"销售", "库存", "待办", "工作台"};
    public static final int TAB_DEAL = 2;

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    private final FrameLayout[] tabs = new FrameLayout[TAB_NAMES.length];
    private final TextView[] tabTexts = new TextView[TAB_NAMES.length];
    private final TextView dealCountView;
    private OnTabSelectedListener listener;

    public MainBottomBarWithFragmentsCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            final int index = i;
            tabs[i] = new FrameLayout(context);
            tabTexts[i] = new TextView(context);
            tabTexts[i].setText(TAB_NAMES[i]);
            tabTexts[i].setGravity(Gravity.CENTER);
            tabTexts[i].setPadding(pad, pad, pad, pad);
            tabs[i].addView(tabTexts[i], new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            tabs[i].setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTabSelected(index);
                }
            });
            addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        dealCountView = new TextView(context);
        dealCountView.setTextColor(0xFFFFFFFF);
        dealCountView.setBackgroundColor(0xFFFF3B30);
        dealCountView.setVisibility(View.GONE);
        tabs[TAB_DEAL].addView(dealCountView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setTabVisible(int index, boolean visible) {
        tabs[index].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSelectedTab(int index) {
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setTextColor(getResources().getColor(i == index ? R.color.main_tab_selected : R.color.main_tab_normal, null));
        }
    }

    /** 待办角标：0 时隐藏，超过 99 显示 99+ */
    public void setDealCount(int count) {
        dealCountView.setText(count > 99 ? "99+" : String.valueOf(count));
        dealCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
