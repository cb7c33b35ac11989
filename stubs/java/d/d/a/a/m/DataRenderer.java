package d.d.a.a.m;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for MPAndroidChart's data renderer base (not served here): the animator, the view port
 * handler and the highlight paint; {@link #a(Canvas, d.d.a.a.h.d_2[])} takes the highlights and
 * {@link #b(Canvas)} draws over the data.
 */
public class DataRenderer {
    protected final d.d.a.a.c.a b;
    protected final d.d.a.a.n.l a_3;
    protected final Paint d_4 = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer(d.d.a.a.c.a animator, d.d.a.a.n.l viewPortHandler) {
        b = animator;
        a_3 = viewPortHandler;
    }

    /** Draws the highlighted values. */
    public void a(Canvas c, d.d.a.a.h.d_2[] indices) {
    }

    /** Draws what goes over the data. */
    public void b(Canvas c) {
    }
}
