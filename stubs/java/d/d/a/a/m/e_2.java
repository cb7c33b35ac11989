package d.d.a.a.m;

/** Stand-in for MPAndroidChart's candle renderer (not served here). */
public class e_2 extends PointRenderer {
    protected final d.d.a.a.i.a.d_2 i;

    public e_2(d.d.a.a.i.a.d_2 chart, d.d.a.a.c.a animator, d.d.a.a.n.l viewPortHandler) {
        super(chart, animator, viewPortHandler);
        i = chart;
    }
}
