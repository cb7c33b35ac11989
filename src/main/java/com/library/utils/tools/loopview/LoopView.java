/*
 * NumberPicker that shows a list of strings and reports the selected index.
 */
package com.library.utils.tools.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 滚轮选择器：显示一组文字，取选中的下标
 */
public class LoopView extends NumberPicker {

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocks focus on the inner text field, so values cannot be typed in.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setItems(List<String> items) {
        // Clearing the old labels first stops a shorter previous array from being indexed past its
        // end when the range grows. An empty list leaves the range at 0..0 with no labels.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        setWrapSelectorWheel(true);
    }

    public int getSelectedItem() {
        return getValue();
    }
}
