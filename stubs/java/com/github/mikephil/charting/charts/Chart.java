package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for MPAndroidChart's Chart (not served here): a view with a view port handler that
 * draws its highlights through the renderer it is given.
 */
public class Chart extends View {

    protected final d.d.a.a.n.l viewPortHandler = new d.d.a.a.n.l();
    protected d.d.a.a.h.d_2[] highlighted;
    protected d.d.a.a.m.DataRenderer renderer;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public d.d.a.a.n.l getViewPortHandler() {
        return viewPortHandler;
    }

    public d.d.a.a.h.d_2[] getHighlighted() {
        return highlighted;
    }

    public void setRenderer(d.d.a.a.m.DataRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null) {
            renderer.a(canvas, highlighted);
            renderer.b(canvas);
        }
    }
}
