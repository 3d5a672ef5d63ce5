/*
 * Title bar inflated from a layout with a left button, a title and a right button area, plus two
 * more right buttons built in code and hidden until set up. The setters change the text,
 * listeners, icons and visibility of these views. By default the left button finishes the hosting
 * activity.
 */
package com.welsavel.qsm.app.core.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.wise.seller.R;

/**
 * 标题栏：左侧返回，中间标题，右侧按钮区
 */
public class TitleBarView extends LinearLayout {
    private final TextView btnLeft;
    private final TextView tvTitle;
    private final LinearLayout llBtnRightFirst;
    private final TextView btnRightFirst;
    private final TextView btnRightSecond;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
        btnLeft = findViewById(R.id.btnLeft);
        tvTitle = findViewById(R.id.tvTitle);
        llBtnRightFirst = findViewById(R.id.llBtnRightFirst);
        // 默认返回即关闭页面
        btnLeft.setOnClickListener(v -> ((Activity) getContext()).finish());
        btnRightFirst = rightButton(context);
        btnRightSecond = rightButton(context);
    }

    /**
     * Adds a hidden TextView to this layout itself, after the inflated content, not inside
     * llBtnRightFirst.
     */
    private TextView rightButton(Context context) {
        TextView button = new TextView(context);
        button.setVisibility(GONE);
        addView(button);
        return button;
    }

    /** 左侧显示"返回" */
    public void showBackText() {
        btnLeft.setText("返回");
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Does the same as setTitle.
     */
    public void setTitleCenter(String title) {
        tvTitle.setText(title);
    }

    public void setBtnLeftOnClickListener(OnClickListener listener) {
        btnLeft.setOnClickListener(listener);
    }

    public void setBtnRightFirstLLBackgroud(int colorId) {
        // Takes a color resource id, not a color value.
        llBtnRightFirst.setBackgroundColor(getResources().getColor(colorId));
    }

    public void setBtnRightFirst(int iconRes, OnClickListener listener, String text) {
        setButton(btnRightFirst, iconRes, listener, text);
    }

    public void setBtnRightSecond(int iconRes, OnClickListener listener, String text) {
        setButton(btnRightSecond, iconRes, listener, text);
    }

    private static void setButton(TextView button, int iconRes, OnClickListener listener, String text) {
        button.setText(text);
        // The icon is placed above the text; an iconRes of 0 shows no icon.
        button.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }
}
