package d.d.a.a.n;

/** Stand-in for MPAndroidChart's double point (not served here): a pixel or value position. */
public class f {
    public double c;
    public double d_4;

    public f(double x, double y) {
        c = x;
        d_4 = y;
    }
}
