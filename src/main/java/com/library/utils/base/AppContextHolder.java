/*
 * Static holder for the application Context, filled by BaseApplication at startup; getContext
 * returns null until setContext has run.
 */
package com.library.utils.base;

import android.content.Context;

public class AppContextHolder {
    private static Context appContext;

    /**
     * 初始化Context
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * 获取全局Context
     * @return Application全局Context
     */
    public static Context getContext() {
        return appContext;
    }
}
