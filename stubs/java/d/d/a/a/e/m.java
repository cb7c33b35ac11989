package d.d.a.a.e;

/** Stand-in for MPAndroidChart's CandleEntry (not served here): high and low around the middle. */
public class m extends q {
    private final float high;
    private final float low;

    public m(float x, float high, float low) {
        super(x, (high + low) / 2f);
        this.high = high;
        this.low = low;
    }

    public float i() {
        return high;
    }

    public float h() {
        return low;
    }
}
