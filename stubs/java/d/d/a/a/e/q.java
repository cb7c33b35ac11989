package d.d.a.a.e;

/** Stand-in for MPAndroidChart's Entry (not served here): x, y and an optional data object. */
public class q {
    private final float x;
    private final float y;
    private final Object data;

    public q(float x, float y) {
        this(x, y, null);
    }

    public q(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float e() {
        return x;
    }

    public float c() {
        return y;
    }

    public Object a() {
        return data;
    }
}
