/*
 * Inflates a layout into a detached view that the caller adds to the WindowManager. setupForLayout
 * hides any previous view before replacing it.
 */
package com.welsavel.qsm.wise.seller.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * 浮层：按布局生成视图（由调用方加到 WindowManager），hidden 时移除
 */
public class ContentPad {
    private final Context context;
    private View view;

    public ContentPad(Context context) {
        this.context = context;
    }

    public View setupForLayout(int layoutRes) {
        hidden();
        view = LayoutInflater.from(context).inflate(layoutRes, null);
        return view;
    }

    /** 移除浮层，未显示时不做什么 */
    public void hidden() {
        // getParent is null until the view is attached, so calling hidden twice, or before adding
        // the view, does nothing; the view reference is kept, not cleared.
        if (view != null && view.getParent() != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(view);
        }
    }

    /** 点在浮层外时关闭 */
    public void setOutsideTouchEnable(boolean enable) {
        // Only affects the current view, so call it after setupForLayout and again after each new
        // setupForLayout, since a fresh view has no listener.
        if (view == null) {
            return;
        }
        view.setOnTouchListener(!enable ? null : (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                hidden();
            }
            // Returning false leaves the touch unconsumed for the view.
            return false;
        });
    }
}
