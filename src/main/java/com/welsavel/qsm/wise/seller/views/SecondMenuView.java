/*
 * Builds a horizontal row in code: a title from menuTitle that takes the spare width, and a
 * right-hand text set by setRightText. Tapping opens menuPath through PageUtils.toH5, but only
 * when menuPath is not empty.
 */
package com.welsavel.qsm.wise.seller.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.h5.PageUtils;

/**
 * 主页菜单行：左边名称，右边提示文字；点击打开 menuPath 指定的页面
 */
public class SecondMenuView extends LinearLayout {
    private final TextView titleView;
    private final TextView rightView;
    private final String menuPath;

    public SecondMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels; for example, 36px at density 3.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SecondMenuView);
        String title = a.getString(R.styleable.SecondMenuView_menuTitle);
        menuPath = a.getString(R.styleable.SecondMenuView_menuPath);
        // All attributes are read before recycle; menuPath is final and stays fixed for the life
        // of the view.
        a.recycle();
        titleView = new TextView(context);
        titleView.setText(title);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightView = new TextView(context);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            // An empty or missing menuPath makes the row inert instead of opening a page.
            if (StringUtil.isStringNotEmpty(menuPath)) {
                PageUtils.toH5(menuPath, null);
            }
        });
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    /**
     * Returns what is currently displayed, so a right text that was never set gives an empty
     * string.
     */
    public String getRightText() {
        return rightView.getText().toString();
    }
}
