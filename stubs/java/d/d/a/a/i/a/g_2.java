package d.d.a.a.i.a;

/** Stand-in for MPAndroidChart's line data provider (not served here). */
public interface g_2 extends b {
    d.d.a.a.e.n getLineData();
}
