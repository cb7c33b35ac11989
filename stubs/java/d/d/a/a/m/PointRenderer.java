package d.d.a.a.m;

/** Stand-in for MPAndroidChart's renderer base of point data (not served here): whether an entry lies in the visible x range. */
public class PointRenderer extends DataRenderer {
    private final d.d.a.a.i.a.b provider;

    public PointRenderer(d.d.a.a.i.a.b provider, d.d.a.a.c.a animator, d.d.a.a.n.l viewPortHandler) {
        super(animator, viewPortHandler);
        this.provider = provider;
    }

    protected boolean a(d.d.a.a.e.q e, d.d.a.a.i.b.e set) {
        return e != null && a_3.e((float) provider.a(set.s()).a(e.e(), e.c()).c);
    }
}
