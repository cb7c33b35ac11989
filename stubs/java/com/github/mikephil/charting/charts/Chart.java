package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for MPAndroidChart's Chart (not served here): a view with a view port handler and
 * the values it highlights.
 */
public class Chart extends View {

    protected final d.d.a.a.n.l viewPortHandler = new d.d.a.a.n.l();
    protected d.d.a.a.h.d_2[] highlighted;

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

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
    }
}
