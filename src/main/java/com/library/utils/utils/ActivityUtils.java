/*
 * Starts an activity from the newest live activity in ActivityStack, falling back to the
 * application context when none is live.
 */
package com.library.utils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.library.utils.base.AppContextHolder;
import com.library.utils.manager.ActivityStack;

/**
 * 打开页面：从栈顶Activity打开，没有时从Application以新任务打开
 */
public class ActivityUtils {

    public static void startActivity(Class<? extends Activity> target) {
        Activity top = ActivityStack.getInstance().topActivity();
        Context context = top != null ? top : AppContextHolder.getContext();
        Intent intent = new Intent(context, target);
        // A non-Activity context can start an activity only with FLAG_ACTIVITY_NEW_TASK; without
        // it the platform throws.
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
