package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's axis whose labels stand in a column (not served here), with the axis-dependency sides. */
public class j_2 extends AxisBase {
    protected boolean drawBottomEntry = true;
    protected boolean drawTopEntry = true;

    public boolean T() {
        return drawBottomEntry;
    }

    public boolean U() {
        return drawTopEntry;
    }

    /** The side of the chart that a data set's values are read against. */
    public enum a {
        /**
         * Only LEFT exists here; MPAndroidChart also has RIGHT.
         */
        LEFT
    }
}
