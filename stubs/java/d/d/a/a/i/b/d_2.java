package d.d.a.a.i.b;

/** Stand-in for MPAndroidChart's candle data set interface (not served here): its entries are candles. */
public interface d_2 extends e {
    @Override
    d.d.a.a.e.m a(float x, float y);
}
