package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;

import java.util.List;

/**
 * Stand-in for BGASwipeBackLayout's BGASwipeBackHelper (not served here): keeps the swipe-back
 * settings a screen gives it and closes the screen when asked to go back. No swipe gesture is
 * tracked, so it is never sliding.
 */
public class BGASwipeBackHelper {

    /** What a screen tells the helper (support, slide progress, executed, cancelled). */
    public interface Delegate {
        void c();

        void a(float slideOffset);

        boolean e();

        void f();
    }

    private static Application application;
    private static List<Class<? extends android.view.View>> problemViewClasses;

    private final Activity activity;
    private final Delegate delegate;
    private boolean swipeBackEnable;
    private boolean onlyTrackingLeftEdge;
    private boolean weChatStyle;
    private int shadowResId;
    private boolean needShowShadow;
    private boolean shadowAlphaGradient;
    private float threshold;
    private boolean navigationBarOverlap;
    private boolean sliding;

    /** The library init: remembers the application and the views that must not take the swipe. */
    public static void a(Application app, List<Class<? extends android.view.View>> problemViews) {
        application = app;
        problemViewClasses = problemViews;
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public BGASwipeBackHelper f(boolean enable) {
        swipeBackEnable = enable && delegate.e();
        return this;
    }

    public BGASwipeBackHelper c(boolean onlyLeftEdge) {
        onlyTrackingLeftEdge = onlyLeftEdge;
        return this;
    }

    public BGASwipeBackHelper e(boolean weChat) {
        weChatStyle = weChat;
        return this;
    }

    public BGASwipeBackHelper a(int shadowDrawable) {
        shadowResId = shadowDrawable;
        return this;
    }

    public BGASwipeBackHelper b(boolean showShadow) {
        needShowShadow = showShadow;
        return this;
    }

    public BGASwipeBackHelper d(boolean alphaGradient) {
        shadowAlphaGradient = alphaGradient;
        return this;
    }

    public BGASwipeBackHelper a(float swipeThreshold) {
        threshold = swipeThreshold;
        return this;
    }

    public BGASwipeBackHelper a(boolean overlap) {
        navigationBarOverlap = overlap;
        return this;
    }

    /** Whether a swipe is under way. */
    public boolean e() {
        return sliding;
    }

    /** Back pressed: closes the screen. */
    public void a() {
        activity.finish();
    }

    /** A finished swipe: closes the screen. */
    public void f() {
        activity.finish();
    }
}
