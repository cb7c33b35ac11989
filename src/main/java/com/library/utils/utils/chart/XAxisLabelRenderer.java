/*
 * Draws axis labels at fixedPosition along the second coordinate of each position pair. Each label
 * is nudged by a fraction of the height of "A": raised by 0.7 of it, or lowered by 0.9 for the
 * label at index h.n - 1. The first and last labels are drawn only when T() and U() return true.
 */
package com.library.utils.utils.chart;

import android.graphics.Canvas;

import d.d.a.a.m.t;
import d.d.a.a.n.l;

public class XAxisLabelRenderer extends t {

    public XAxisLabelRenderer(l viewPortHandler, com.github.mikephil.charting.components.j_2 xAxis, d.d.a.a.n.i_2 transformer) {
        super(viewPortHandler, xAxis, transformer);
    }

    @Override
    protected void a(Canvas c, float fixedPosition,
                                float positions[], float offset) {

        // T() false skips index 0; U() false stops before index h.n - 1.
        int min = h.T()
                ? 0
                : 1;
        int max = h.U()
                ? h.n
                : h.n - 1;

        // draw the labels that are specified to be drawn
        int textHeight = d.d.a.a.n.k.a(e, "A");
        for (int i = min; i < max; i++) {
            String label = h.b(i);
            // With a text height of 20, labels move up 14, and the index h.n - 1 label moves down
            // 18.
            float delta = textHeight * ((i == h.n - 1)? -.9f : .7f);
            c.drawText(label, fixedPosition, positions[i * 2 + 1] + offset - delta, e);
        }
    }
}
