package d.d.a.a.m;

/** Stand-in for MPAndroidChart's scatter renderer (not served here): it draws no highlight of its own. */
public class p extends PointRenderer {

    public p(com.github.mikephil.charting.charts.BarLineChartBase chart, d.d.a.a.c.a animator, d.d.a.a.n.l viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
}
