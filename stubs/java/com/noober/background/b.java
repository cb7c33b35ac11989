package com.noober.background;

import android.app.Activity;
import android.view.LayoutInflater;

/**
 * Stand-in for noober's BackgroundLibrary (not served here). The library reads its own background
 * attributes while layouts inflate; no layout of this project uses them, so inflating stays with
 * the activity's own inflater.
 */
public class b {

    public static LayoutInflater a(Activity activity) {
        return LayoutInflater.from(activity);
    }
}
