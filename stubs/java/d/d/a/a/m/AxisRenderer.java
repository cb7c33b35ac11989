package d.d.a.a.m;

import android.graphics.Paint;

/** Stand-in for MPAndroidChart's axis renderer base (not served here): view port handler, label paint and transformer. */
public class AxisRenderer {
    protected final d.d.a.a.n.l a_3;
    protected final Paint e = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final d.d.a.a.n.i_2 c;

    public AxisRenderer(d.d.a.a.n.l viewPortHandler, d.d.a.a.n.i_2 transformer) {
        a_3 = viewPortHandler;
        c = transformer;
    }
}
