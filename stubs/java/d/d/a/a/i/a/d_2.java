package d.d.a.a.i.a;

/** Stand-in for MPAndroidChart's candle data provider (not served here). */
public interface d_2 extends b {
    d.d.a.a.e.n getCandleData();
}
