package com.noober.background;

import android.app.Activity;
import android.view.LayoutInflater;

/**
 * Stand-in for noober's BackgroundLibrary (not served here). The library reads its own background
 * attributes while layouts inflate; no layout of this project uses them, so inflating stays with
 * the activity's own inflater.
 */
public class BackgroundLibrary {

    public static LayoutInflater inject(Activity activity) {
        return LayoutInflater.from(activity);
    }
}
