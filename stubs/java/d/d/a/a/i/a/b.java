package d.d.a.a.i.a;

import com.github.mikephil.charting.components.j_2;

/** Stand-in for MPAndroidChart's chart data provider (not served here): transformer, height and y range. */
public interface b {
    d.d.a.a.n.i_2 a(j_2.a axis);

    int getHeight();

    float getYChartMax();

    float getYChartMin();
}
