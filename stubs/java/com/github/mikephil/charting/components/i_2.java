package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's axis whose labels stand in a row (not served here). */
public class i_2 extends AxisBase {
    protected float labelRotationAngle;
    protected boolean avoidFirstLastClipping;

    public float L() {
        return labelRotationAngle;
    }

    public boolean N() {
        return avoidFirstLastClipping;
    }
}
