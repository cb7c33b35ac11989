/*
 * Singleton list of opened activities in the order they were added, held through weak references
 * so that a listed activity can still be garbage collected.
 */
package com.library.utils.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的Activity，按打开顺序
 */
public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 最后打开且仍在运行的Activity，没有则为null
     */
    public Activity topActivity() {
        // Walks from newest to oldest, skipping entries that are already collected, finishing or
        // destroyed, so a stale top entry falls through to the one below it.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }
}
