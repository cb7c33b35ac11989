package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import java.util.EnumMap;
import java.util.Map;

/** Stand-in for MPAndroidChart's CombinedChart (not served here): one data object for each kind, drawn in a fixed order. */
public class CombinedChart extends BarLineChartBase implements d.d.a.a.i.a.g_2, d.d.a.a.i.a.d_2 {

    /** The kinds of data, in drawing order. */
    public enum a {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private final Map<a, d.d.a.a.e.n> data = new EnumMap<>(a.class);

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(a kind, d.d.a.a.e.n kindData) {
        data.put(kind, kindData);
    }

    /**
     * The order is fixed here, while MPAndroidChart lets setDrawOrder change it.
     */
    public a[] getDrawOrder() {
        return a.values();
    }

    public d.d.a.a.e.n getBarData() {
        return data.get(a.BAR);
    }

    public d.d.a.a.e.n getBubbleData() {
        return data.get(a.BUBBLE);
    }

    @Override
    public d.d.a.a.e.n getLineData() {
        return data.get(a.LINE);
    }

    @Override
    public d.d.a.a.e.n getCandleData() {
        return data.get(a.CANDLE);
    }

    public d.d.a.a.e.n getScatterData() {
        return data.get(a.SCATTER);
    }
}
