/*
 * Builds a coloured bar in code with a white title that takes all spare width and a small red
 * square at the right edge. Callers toggle the square's visibility and can read it back.
 */
package com.welsavel.qsm.wise.seller.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.wise.seller.R;

/**
 * 主页顶栏：当前页标题，右侧消息红点
 */
public class MainTopBarView extends LinearLayout {
    private final TextView titleView;
    private final View redDot;

    public MainTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.main_top_bg);
        // 12dp converted to pixels; at density 2.0 this gives 24px of padding and a 12px dot,
        // since the dot is pad/2 on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(18);
        // Width 0 with weight 1 lets the title fill the row and pushes the dot to the end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        redDot = new View(context);
        redDot.setBackgroundColor(0xFFFF3B30);
        addView(redDot, new LayoutParams(pad / 2, pad / 2));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRedDotVisibility(boolean visible) {
        redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isRedDotVisible() {
        return redDot.getVisibility() == View.VISIBLE;
    }
}
