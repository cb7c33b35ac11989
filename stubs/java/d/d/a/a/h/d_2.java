package d.d.a.a.h;

/** Stand-in for MPAndroidChart's Highlight (not served here): the highlighted value, its data set and where it is drawn. */
public class d_2 {
    private final float x;
    private final float y;
    private final int dataSetIndex;
    private float drawY;

    public d_2(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float g() {
        return x;
    }

    public float i() {
        return y;
    }

    public int c() {
        return dataSetIndex;
    }

    /** The pixel y it is drawn at. */
    public float e() {
        return drawY;
    }

    /** Where it is drawn; only the pixel y is kept. */
    public void a(float x, float y) {
        // MPAndroidChart keeps the drawn x too.
        drawY = y;
    }
}
