/*
 * Wraps an Activity; the private constructor forces use of get, which builds a new helper on each
 * call.
 */
package com.library.utils.helper;

import android.app.Activity;

/**
 * 页面辅助对象，持有所属Activity
 */
public class ActivityHelper {
    private final Activity activity;

    private ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public static ActivityHelper get(Activity activity) {
        return new ActivityHelper(activity);
    }
}
