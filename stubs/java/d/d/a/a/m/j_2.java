package d.d.a.a.m;

/** Stand-in for MPAndroidChart's line renderer (not served here). */
public class j_2 extends PointRenderer {
    protected final d.d.a.a.i.a.g_2 i;

    public j_2(d.d.a.a.i.a.g_2 chart, d.d.a.a.c.a animator, d.d.a.a.n.l viewPortHandler) {
        super(chart, animator, viewPortHandler);
        i = chart;
    }
}
