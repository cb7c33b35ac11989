package d.d.a.a.m;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.j_2;

/** Stand-in for MPAndroidChart's renderer of a column of axis labels (not served here). */
public class t extends AxisRenderer {
    protected final j_2 h;

    public t(d.d.a.a.n.l viewPortHandler, j_2 axis, d.d.a.a.n.i_2 transformer) {
        super(viewPortHandler, transformer);
        h = axis;
    }

    /** Draws each label at its pixel pair in positions (x, y), at x = fixedPosition. */
    protected void a(Canvas c, float fixedPosition, float[] positions, float offset) {
        for (int i = 0; i < h.n; i++) {
            c.drawText(h.b(i), fixedPosition, positions[i * 2 + 1] + offset, e);
        }
    }
}
