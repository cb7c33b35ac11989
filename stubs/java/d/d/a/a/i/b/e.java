package d.d.a.a.i.b;

import com.github.mikephil.charting.components.j_2;

/** Stand-in for MPAndroidChart's data set interface (not served here): what the highlight renderers read. */
public interface e {
    /** Whether its values can be highlighted. */
    boolean w();

    /** The y axis it is drawn against. */
    j_2.a s();

    int x();

    float z();

    /** The entry at this x (the closest one), or null. */
    d.d.a.a.e.q a(float x, float y);
}
