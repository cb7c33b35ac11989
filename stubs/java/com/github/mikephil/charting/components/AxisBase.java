package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's axis base (not served here): the label values and how they are formatted. */
public class AxisBase {
    /** The label values, the same values centred between labels, and their count. */
    public float[] l = new float[0];
    public float[] m = new float[0];
    public int n;
    protected boolean centerAxisLabels;
    private final d.d.a.a.g.e_2 formatter = new d.d.a.a.g.e_2();

    public void setEntries(float... values) {
        l = values;
        m = values.clone();
        n = values.length;
    }

    public boolean A() {
        return centerAxisLabels;
    }

    public d.d.a.a.g.e_2 w() {
        return formatter;
    }

    /** The label of one entry. */
    public String b(int index) {
        return index < 0 || index >= l.length ? "" : w().a(l[index], this);
    }
}
