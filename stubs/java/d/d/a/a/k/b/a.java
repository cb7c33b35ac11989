package d.d.a.a.k.b;

/** Stand-in for MPAndroidChart's chart gesture kinds (not served here). */
public enum a {
    NONE, DRAG
}
