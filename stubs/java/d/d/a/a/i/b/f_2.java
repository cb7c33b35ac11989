package d.d.a.a.i.b;

/** Stand-in for MPAndroidChart's line data set interface (not served here). */
public interface f_2 extends e {
}
