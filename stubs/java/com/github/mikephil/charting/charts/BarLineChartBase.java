/*
 * Dragging is the only gesture that moves the chart here, and the value ranges come only from
 * setAxisRange, whereas MPAndroidChart works its ranges out from the chart data.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.github.mikephil.charting.components.j_2;

/**
 * Stand-in for MPAndroidChart's bar/line chart base (not served here): value ranges, the visible x
 * range, highlight by touch point, value-selected and drag gesture listeners.
 */
public class BarLineChartBase extends Chart implements d.d.a.a.i.a.b {

    protected final d.d.a.a.n.i_2 transformer = new d.d.a.a.n.i_2(viewPortHandler);
    protected float xMin, xMax = 1f, yMin, yMax = 1f;
    private d.d.a.a.k.d_2 selectionListener;
    private d.d.a.a.k.c_2 gestureListener;
    private d.d.a.a.k.b.a lastGesture = d.d.a.a.k.b.a.NONE;
    private float lastX, lastY;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAxisRange(float xMin, float xMax, float yMin, float yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        transformer.prepareMatrixValuePx(xMin, xMax - xMin, yMin, yMax - yMin);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setAxisRange(xMin, xMax, yMin, yMax);
    }

    public void setOnChartValueSelectedListener(d.d.a.a.k.d_2 listener) {
        selectionListener = listener;
    }

    public void setOnChartGestureListener(d.d.a.a.k.c_2 listener) {
        gestureListener = listener;
    }

    @Override
    public d.d.a.a.n.i_2 a(j_2.a axis) {
        return transformer;
    }

    @Override
    public float getYChartMax() {
        return yMax;
    }

    @Override
    public float getYChartMin() {
        return yMin;
    }

    public float getXChartMin() {
        return xMin;
    }

    public float getXChartMax() {
        return xMax;
    }

    public float getLowestVisibleX() {
        return Math.max(xMin, (float) transformer.pixelToValue(viewPortHandler.g(), 0).c);
    }

    public float getHighestVisibleX() {
        return Math.min(xMax, (float) transformer.pixelToValue(viewPortHandler.h(), 0).c);
    }

    /** The value under a touch point, or null outside the content area. */
    public d.d.a.a.h.d_2 a(float x, float y) {
        if (!viewPortHandler.e(x)) {
            return null;
        }
        // MPAndroidChart snaps a touch to the nearest entry of a data set, but this returns the
        // raw value under the touch, and always gives data set index 0.
        d.d.a.a.n.f value = transformer.pixelToValue(x, y);
        return new d.d.a.a.h.d_2((float) value.c, (float) value.d_4, 0);
    }

    /** Highlights one value (null clears), telling the value-selected listener when asked. */
    public void a(d.d.a.a.h.d_2 highlight, boolean callListener) {
        highlighted = highlight == null ? null : new d.d.a.a.h.d_2[]{highlight};
        if (callListener && selectionListener != null) {
            if (highlight == null) {
                selectionListener.a();
            } else {
                // MPAndroidChart passes the data's own entry here, but this builds a new entry
                // from the highlight's x and y.
                selectionListener.a(new d.d.a.a.e.q(highlight.g(), highlight.i()), highlight);
            }
        }
        invalidate();
    }

    public void a(d.d.a.a.h.d_2[] highlights) {
        highlighted = highlights;
        invalidate();
    }

    /** Stops the parent from taking the touch (while highlighting). */
    public void i() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Lets the parent take the touch again. */
    public void j() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /** Dragging moves the touch matrix; the gesture listener hears start, translate and end. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike MPAndroidChart, this has no pinch zoom, no fling and no tap-to-highlight; only
        // dragging is handled.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                lastGesture = d.d.a.a.k.b.a.NONE;
                if (gestureListener != null) {
                    gestureListener.a(event, lastGesture);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = event.getX() - lastX;
                float dY = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                lastGesture = d.d.a.a.k.b.a.DRAG;
                Matrix matrix = new Matrix(viewPortHandler.p());
                matrix.postTranslate(dX, dY);
                viewPortHandler.a(matrix, this, true);
                if (gestureListener != null) {
                    gestureListener.b(event, dX, dY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestureListener != null) {
                    gestureListener.b(event, lastGesture);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
