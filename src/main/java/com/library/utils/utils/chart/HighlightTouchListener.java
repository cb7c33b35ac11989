/*
 * Turns a long press into a drag-to-highlight mode. The long press sets highlighting, calls
 * onHighlightStart, finds a highlight at the touch point and applies it with the raw touch
 * coordinates. While the mode is on, each move repeats this and returns true to consume the event.
 * Up or cancel ends the mode, clears the highlight, calls onRelease and then chart.j(). Other
 * events return false, so the chart still handles them.
 */
package com.library.utils.utils.chart;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class HighlightTouchListener implements View.OnTouchListener {

    private BarLineChartBase chart;
    private GestureCallback callback;
    private GestureDetector gestureDetector;
    /**
     * Set by the long-press callback and cleared on up or cancel; move events act only while it is
     * true.
     */
    private boolean highlighting = false;

    public HighlightTouchListener(BarLineChartBase chart, GestureCallback callback) {
        this.chart = chart;
        this.callback = callback;

        gestureDetector = new GestureDetector(chart.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);

                // Prevent chart from scrolling
                highlighting = true;
                if (HighlightTouchListener.this.callback != null) {
                    HighlightTouchListener.this.callback.onHighlightStart();
                }
                // Do highlight
                d.d.a.a.h.d_2 h = HighlightTouchListener.this.chart.a(e.getX(), e.getY());
                if (h != null) {
                    // Override highlight data
                    h.a(e.getX(), e.getY());
                    HighlightTouchListener.this.chart.a(h, true);
                    HighlightTouchListener.this.chart.i();
                }
            }

        });

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the detector first so it can recognise a long press; its result is
        // ignored.
        gestureDetector.onTouchEvent(event);

        // Up or cancel is handled before the move check, so highlighting is already false by then
        // and the method returns false.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Clear highlights
            highlighting = false;
            chart.a(null, true);
            if (callback != null) {
                callback.onRelease();
            }
            chart.j();
        }

        if (highlighting && event.getAction() == MotionEvent.ACTION_MOVE) {
            if (callback != null) {
                // onHighlightStart is called on every move while highlighting, not once.
                callback.onHighlightStart();
            }
            d.d.a.a.h.d_2 h = chart.a(event.getX(), event.getY());
            if (h != null) {
                // Override highlight data
                h.a(event.getX(), event.getY());
                chart.a(h, true);
                chart.i();
            }

            // Intercept
            return true;
        }

        // Do not intercept
        return false;
    }

    public interface GestureCallback {
        void onHighlightStart();
        void onRelease();
    }
}
