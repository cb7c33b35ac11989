package d.d.a.a.n;

/** Stand-in for MPAndroidChart's float point (not served here): a label anchor, as parts of the label's width and height. */
public class g_2 {
    public final float x;
    public final float y;

    public g_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
