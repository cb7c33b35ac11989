/*
 * Radio button with only the two-argument constructor, which is the one used when it is inflated
 * from an XML layout.
 */
package com.library.utils.bottombar.dotview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * 底部导航可用的单选按钮
 */
public class DotRadioButton extends AppCompatRadioButton {

    public DotRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
