/*
 * Gives the style resource used as the centered dialog theme.
 */
package com.library.utils.tools.theme;

import com.library.utils.R;

/**
 * 主题
 */
public class ThemeHelper {

    /**
     * 居中弹框的主题
     */
    public static int getDialogTheme() {
        return R.style.MNCustomDialog;
    }
}
