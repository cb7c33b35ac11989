/*
 * Draws axis labels along x from h.l, placing them at positions from h.m when A() is true and from
 * h.l otherwise. The positions go through c.b and a label is drawn only where a_3.e(x) accepts its
 * x. When N() is true, the first label moves right and the last moves left by half their width
 * plus labelOffset.
 */
package com.library.utils.utils.chart;

import android.graphics.Canvas;

import d.d.a.a.m.q;
import d.d.a.a.n.l;

public class YAxisLabelRenderer extends q {

    protected int labelOffset;

    public YAxisLabelRenderer(l viewPortHandler, com.github.mikephil.charting.components.i_2 yAxis, d.d.a.a.n.i_2 trans) {
        // Uses a labelOffset of 0.
        this(viewPortHandler, yAxis, trans, 0);
    }

    public YAxisLabelRenderer(l viewPortHandler, com.github.mikephil.charting.components.i_2 yAxis, d.d.a.a.n.i_2 trans, int labelOffset) {
        super(viewPortHandler, yAxis, trans);
        this.labelOffset = labelOffset;
    }

    @Override
    protected void a(Canvas canvas, float fixedPosition,
                              d.d.a.a.n.g_2 anchor) {

        float labeloffset = h.L();

        boolean centeringEnabled = h.A();

        // Two floats per label; only the even slots are filled, and odd slots stay 0.
        float[] positions = new float[h.n * 2];
        for (int i = 0; i < positions.length; i += 2) {

            // only fill x values
            if (centeringEnabled) {
                positions[i] = h.m[i / 2];
            } else {
                positions[i] = h.l[i / 2];
            }
        }

        // The values read after c.b(positions) are taken as the x positions.
        c.b(positions);


        for (int i = 0; i < positions.length; i += 2) {
            float x = positions[i];

            if (a_3.e(x)) {

                d.d.a.a.g.e_2 fmt = h
                        .w();

                // The text always comes from h.l, even when positions come from h.m.
                String label = fmt.a(h.l[i / 2], h);

                if (h.N()) {
                    float labelWidth = d.d.a.a.n.k.c(e, label);
                    // The last pair is at i == h.n * 2 - 2; h.n > 1 sends a single label to the i
                    // == 0 branch. E.g. width 30 and offset 4 move it 19.
                    if (i == h.n * 2 - 2 && h.n > 1) x -= labelWidth / 2 + labelOffset;
                    else if (i == 0) x += labelWidth / 2 + labelOffset;
                }

                a(canvas, label, x, fixedPosition, anchor, labeloffset);
            }
        }
    }


}
