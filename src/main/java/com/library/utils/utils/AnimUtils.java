/*
 * Fades and scales a view between 80% size fully transparent and full size opaque, over 200 ms.
 */
package com.library.utils.utils;

import android.view.View;

/**
 * 弹框的出现与消失动画
 */
public class AnimUtils {

    private static final long DURATION = 200;

    public interface AnimCallback {
        void onFinish();
    }

    public static void playShowAnimation(View view) {
        // Start values are set first so the view does not flash at full size before animating.
        view.setAlpha(0f);
        view.setScaleX(0.8f);
        view.setScaleY(0.8f);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION).start();
    }

    /**
     * 消失动画结束后回调
     */
    public static void playDismissAnimation(View view, final AnimCallback callback) {
        // The end action runs only when the animation ends normally, so a cancel skips the
        // callback, and callback must not be null.
        view.animate().alpha(0f).scaleX(0.8f).scaleY(0.8f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        }).start();
    }
}
