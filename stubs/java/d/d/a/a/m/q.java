package d.d.a.a.m;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.i_2;

/** Stand-in for MPAndroidChart's renderer of a row of axis labels (not served here). */
public class q extends AxisRenderer {
    protected final i_2 h;

    public q(d.d.a.a.n.l viewPortHandler, i_2 axis, d.d.a.a.n.i_2 transformer) {
        super(viewPortHandler, transformer);
        h = axis;
    }

    /** Draws each label at its pixel x, at y = fixedPosition. */
    protected void a(Canvas c, float fixedPosition, d.d.a.a.n.g_2 anchor) {
        float[] positions = new float[h.n * 2];
        for (int i = 0; i < positions.length; i += 2) {
            positions[i] = h.l[i / 2];
        }
        this.c.b(positions);
        // Draws all labels; MPAndroidChart skips ones outside the content x range.
        for (int i = 0; i < positions.length; i += 2) {
            a(c, h.b(i / 2), positions[i], fixedPosition, anchor, h.L());
        }
    }

    /** One label, placed by its anchor and turned by the angle. */
    protected void a(Canvas c, String text, float x, float y, d.d.a.a.n.g_2 anchor, float angleDegrees) {
        float drawX = x - d.d.a.a.n.k.c(e, text) * anchor.x;
        float drawY = y + d.d.a.a.n.k.a(e, text) * anchor.y;
        c.save();
        c.rotate(angleDegrees, x, y);
        c.drawText(text, drawX, drawY, e);
        c.restore();
    }
}
