package d.d.a.a.d;

/**
 * Stand-in for MPAndroidChart's bar buffer (not served here): the rectangles of a bar data set,
 * four floats (left, top, right, bottom) a bar, in values; the chart maps them to pixels.
 */
public class b {
    public final float[] buffer;
    protected int index;
    /** Phases of the x and y animation. */
    protected float c = 1f;
    protected float d = 1f;
    protected float k = 1f;
    /** Stacked bars, inverted axis. */
    protected boolean i;
    protected boolean j;

    public b(int size, int dataSetCount, boolean containsStacks) {
        buffer = new float[size];
        i = containsStacks;
    }

    protected void a(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    /** Starts the next fill from the beginning. */
    public void a() {
        index = 0;
    }

    /** Fills the buffer from the data set. */
    public void a(d.d.a.a.i.b.a dataSet) {
        // Stacks fill one rectangle here, while MPAndroidChart fills one per stack value.
        for (int n = 0; n < dataSet.t() * c; n++) {
            d.d.a.a.e.c_2 e = dataSet.c(n);
            if (e != null) {
                float y = e.c() * d;
                a(e.e() - k / 2f, Math.max(y, 0), e.e() + k / 2f, Math.min(y, 0));
            }
        }
        a();
    }
}
