/*
 * Inflates main_menu_item and reads planTitle, flowId and showLine from XML attributes. Tapping
 * the item opens the Flow_Plan page with the flowId passed as FlowId.
 */
package com.welsavel.qsm.wise.seller.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.h5.H5Path;
import com.welsavel.qsm.wise.seller.h5.PageUtils;

/**
 * 业务流程方案的一项（planTitle、flowId 在布局中给出）：点击打开该流程方案
 */
public class PlanMenuItem extends LinearLayout {
    public PlanMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.main_menu_item, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlanMenuItem);
        // flowId is copied out before recycle so the click lambda still has it; for example,
        // flowId 12 opens H5Path.Flow_Plan + "?FlowId=12".
        String flowId = a.getString(R.styleable.PlanMenuItem_flowId);
        ((TextView) findViewById(R.id.tv_menu_item_text)).setText(a.getString(R.styleable.PlanMenuItem_planTitle));
        // showLine defaults to true when the attribute is omitted, so the divider shows unless the
        // layout turns it off.
        setShowLine(a.getBoolean(R.styleable.PlanMenuItem_showLine, true));
        a.recycle();
        setOnClickListener(v -> PageUtils.toH5(H5Path.Flow_Plan + "?FlowId=" + flowId));
    }

    /** 顶部分隔线 */
    public void setShowLine(boolean show) {
        findViewById(R.id.v_menu_item_line).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
