package d.d.a.a.g;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

/** Stand-in for MPAndroidChart's value formatter (not served here): an axis value as its label. */
public class e_2 {
    private final DecimalFormat format = new DecimalFormat("0.##");

    public String a(float value, AxisBase axis) {
        return format.format(value);
    }
}
