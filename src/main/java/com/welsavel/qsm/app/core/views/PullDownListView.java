/*
 * ListView that calls a refresh listener when a touch that starts at the top of the list is
 * dragged down far enough and released. Every event still goes on to normal ListView handling.
 */
package com.welsavel.qsm.app.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新列表：在列表顶部往下拉再松手即刷新
 */
public class PullDownListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener refreshListener;
    /**
     * Y position of a touch that began at the top, or -1 when no pull is being tracked.
     */
    private float downY = -1;

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The list is at the top when the first item is shown and not scrolled up, or when the
            // list is empty.
            boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
            downY = atTop ? ev.getY() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
            // The pull must be longer than 80dp; for example, more than 240 pixels at density 3.
            if (ev.getY() - downY > 80 * getResources().getDisplayMetrics().density && refreshListener != null) {
                refreshListener.onRefresh();
            }
            downY = -1;
        }
        return super.onTouchEvent(ev);
    }
}
