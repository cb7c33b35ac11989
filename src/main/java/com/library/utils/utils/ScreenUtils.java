/*
 * Rewrites an activity's display metrics so that dp values scale from a design size instead of the
 * device density. Views inflated afterwards use the new values, while views already inflated keep
 * their sizes.
 */
package com.library.utils.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.library.utils.base.AppContextHolder;

/**
 * 屏幕适配：按设计稿宽度（竖屏）或高度（横屏）换算density
 */
public class ScreenUtils {

    public static boolean isPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return AppContextHolder.getContext().getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void adaptByWidth(Activity activity, int designWidth) {
        adapt(activity, activity.getResources().getDisplayMetrics().widthPixels / (float) designWidth);
    }

    public static void adaptByHeight(Activity activity, int designHeight) {
        adapt(activity, activity.getResources().getDisplayMetrics().heightPixels / (float) designHeight);
    }

    private static void adapt(Activity activity, float density) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Keeps the user's font scale, because system scaledDensity over density is that ratio.
        // For example, a screen 1080 px wide on a 360 design gives density 3.0 and densityDpi 480,
        // and with a ratio of 1.15, scaledDensity 3.45.
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
