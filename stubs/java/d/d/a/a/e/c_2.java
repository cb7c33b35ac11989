package d.d.a.a.e;

/** Stand-in for MPAndroidChart's BarEntry (not served here): one value, or stacked values. */
public class c_2 extends q {
    private final float[] values;
    private final float negativeSum;

    public c_2(float x, float y) {
        super(x, y);
        values = null;
        negativeSum = 0f;
    }

    public c_2(float x, float[] values) {
        super(x, sum(values, true) - sum(values, false));
        this.values = values;
        negativeSum = sum(values, false);
    }

    private static float sum(float[] values, boolean positive) {
        float sum = 0f;
        for (float v : values) {
            if (positive ? v > 0 : v < 0) {
                sum += Math.abs(v);
            }
        }
        return sum;
    }

    /** The stacked values, or null. */
    public float[] j() {
        return values;
    }

    /** The size of the negative part of the stack. */
    public float g() {
        return negativeSum;
    }
}
