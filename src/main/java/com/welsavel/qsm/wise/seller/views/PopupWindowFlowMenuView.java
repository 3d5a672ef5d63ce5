/*
 * Shows a centred label read from menuTitle that toggles between selected and unselected on each
 * tap. select keeps the selected state and the background in step, and resetMenu forces the
 * unselected look.
 */
package com.welsavel.qsm.wise.seller.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.wise.seller.R;

/**
 * 引导流程中的一步：点击选中以查看说明，resetMenu 回到未选中
 */
public class PopupWindowFlowMenuView extends LinearLayout {
    private final TextView labelView;

    public PopupWindowFlowMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PopupWindowFlowMenuView);
        labelView = new TextView(context);
        labelView.setText(a.getString(R.styleable.PopupWindowFlowMenuView_menuTitle));
        a.recycle();
        addView(labelView);
        // Toggles from the current isSelected value, so two taps return the item to unselected.
        setOnClickListener(v -> select(!isSelected()));
    }

    private void select(boolean selected) {
        setSelected(selected);
        // Resource 0 clears the background, so an unselected item shows nothing behind its label.
        setBackgroundResource(selected ? R.color.main_guide_selected : 0);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void resetMenu() {
        select(false);
    }
}
