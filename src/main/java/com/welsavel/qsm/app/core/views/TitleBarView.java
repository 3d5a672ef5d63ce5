package com.welsavel.qsm.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面标题栏：返回、标题、右侧两个按钮
 */
public class TitleBarView extends LinearLayout {
    private final TextView titleView;
    private final TextView btnRightFirst;
    private final TextView btnRightSecond;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setOnClickListener(v -> {
            if (getContext() instanceof android.app.Activity) {
                ((android.app.Activity) getContext()).finish();
            }
        });
        addView(back);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnRightFirst = rightButton(context);
        btnRightSecond = rightButton(context);
    }

    private TextView rightButton(Context context) {
        TextView button = new TextView(context);
        button.setVisibility(GONE);
        addView(button);
        return button;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBtnRightFirst(int iconRes, View.OnClickListener listener, String text) {
        setButton(btnRightFirst, iconRes, listener, text);
    }

    public void setBtnRightSecond(int iconRes, View.OnClickListener listener, String text) {
        setButton(btnRightSecond, iconRes, listener, text);
    }

    private static void setButton(TextView button, int iconRes, View.OnClickListener listener, String text) {
        button.setText(text);
        button.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }
}
