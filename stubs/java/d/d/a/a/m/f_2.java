package d.d.a.a.m;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's combined renderer (not served here): hands drawing on to the renderers that {@link #e()} makes. */
public class f_2 extends DataRenderer {
    protected final List<DataRenderer> g = new ArrayList<>();
    protected final WeakReference<Chart> h;

    public f_2(CombinedChart chart, d.d.a.a.c.a animator, d.d.a.a.n.l viewPortHandler) {
        super(animator, viewPortHandler);
        h = new WeakReference<Chart>(chart);
        e();
    }

    /** Makes the renderers, one for each kind of data. */
    public void e() {
        // Makes none here; MPAndroidChart adds one per data kind.
        g.clear();
    }

    @Override
    public void a(Canvas c, d.d.a.a.h.d_2[] indices) {
        for (DataRenderer renderer : g) {
            renderer.a(c, indices);
        }
    }

    @Override
    public void b(Canvas c) {
        for (DataRenderer renderer : g) {
            renderer.b(c);
        }
    }
}
