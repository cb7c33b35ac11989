package d.d.a.a.c;

/** Stand-in for MPAndroidChart's animator (not served here): no animation runs, so the phase stays whole. */
public class a {

    private final float phaseY = 1f;

    public float b() {
        return phaseY;
    }
}
