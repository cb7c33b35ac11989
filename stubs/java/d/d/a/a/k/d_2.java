package d.d.a.a.k;

/** Stand-in for MPAndroidChart's value-selected listener (not served here). */
public interface d_2 {
    void a(d.d.a.a.e.q e, d.d.a.a.h.d_2 h);

    void a();
}
