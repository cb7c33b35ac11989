package d.d.a.a.i.b;

/** Stand-in for MPAndroidChart's bar data set interface (not served here): its entries by index. */
public interface a {
    int t();

    d.d.a.a.e.c_2 c(int index);
}
