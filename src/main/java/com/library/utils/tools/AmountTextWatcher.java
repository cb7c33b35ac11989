/*
 * Trims an EditText's content to at most two characters after the first dot and moves the cursor
 * to the end.
 */
package com.library.utils.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入：小数点后最多两位
 */
public class AmountTextWatcher implements TextWatcher {
    private final EditText editText;

    public AmountTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        // Every character after the first dot counts: 12.345 has its dot at 2 and three decimals,
        // so text from index 5 on is cut, leaving 12.34. The edit re-enters this method, which
        // then finds two decimals and stops.
        if (dot >= 0 && text.length() - dot - 1 > 2) {
            s.delete(dot + 3, s.length());
            editText.setSelection(s.length());
        }
    }
}
