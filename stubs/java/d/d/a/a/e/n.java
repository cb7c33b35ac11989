package d.d.a.a.e;

/** Stand-in for MPAndroidChart's chart data (not served here): its data sets by index. */
public class n {
    private final d.d.a.a.i.b.e[] sets;

    public n(d.d.a.a.i.b.e... sets) {
        this.sets = sets;
    }

    public d.d.a.a.i.b.e a(int index) {
        return index >= 0 && index < sets.length ? sets[index] : null;
    }
}
