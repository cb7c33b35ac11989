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
        void onSwipeBackLayoutExecuted();

        void onSwipeBackLayoutSlide(float slideOffset);

        boolean isSupportSwipeBack();

        void onSwipeBackLayoutCancel();
    }

    private static Application application;
    private static List<Class<? extends android.view.View>> problemViewClasses;

    private final Activity activity;
    private final Delegate delegate;
    /**
     * These settings are only stored here and nothing reads them, whereas the library applies them
     * to its swipe layout.
     */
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
    public static void init(Application app, List<Class<? extends android.view.View>> problemViews) {
        application = app;
        problemViewClasses = problemViews;
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable && delegate.isSupportSwipeBack();
        return this;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean onlyLeftEdge) {
        onlyTrackingLeftEdge = onlyLeftEdge;
        return this;
    }

    public BGASwipeBackHelper setIsWeChatStyle(boolean weChat) {
        weChatStyle = weChat;
        return this;
    }

    public BGASwipeBackHelper setShadowResId(int shadowDrawable) {
        shadowResId = shadowDrawable;
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean showShadow) {
        needShowShadow = showShadow;
        return this;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean alphaGradient) {
        shadowAlphaGradient = alphaGradient;
        return this;
    }

    public BGASwipeBackHelper setSwipeBackThreshold(float swipeThreshold) {
        threshold = swipeThreshold;
        return this;
    }

    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean overlap) {
        navigationBarOverlap = overlap;
        return this;
    }

    /** Whether a swipe is under way. */
    public boolean isSliding() {
        return sliding;
    }

    /** Back pressed: closes the screen. */
    public void backward() {
        activity.finish();
    }

    /** A finished swipe: closes the screen. */
    public void swipeBackward() {
        activity.finish();
    }
}
