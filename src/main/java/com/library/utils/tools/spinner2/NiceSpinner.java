/*
 * Spinner filled from a list of strings through an ArrayAdapter that uses the platform's standard
 * item and dropdown layouts.
 */
package com.library.utils.tools.spinner2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.List;

/**
 * 下拉选择：显示一组文字，取选中的下标
 */
public class NiceSpinner extends AppCompatSpinner {

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    /**
     * Returns the selected position, or -1 (AdapterView.INVALID_POSITION) when nothing is
     * selected, such as after an empty list.
     */
    public int getSelectedIndex() {
        return getSelectedItemPosition();
    }
}
