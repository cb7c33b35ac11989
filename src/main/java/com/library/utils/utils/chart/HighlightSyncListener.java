/*
 * Mirrors a selection on the main chart into the linked charts. A selected value gives each linked
 * chart a new highlight carrying h.g() and h.c() and an adjusted y. A cleared selection passes
 * null to each linked chart. In both cases the optional callback is called after the linked charts
 * are updated.
 */
package com.library.utils.utils.chart;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CombinedChart;

import d.d.a.a.e.q;

public class HighlightSyncListener implements d.d.a.a.k.d_2 {

    private BarLineChartBase chart;
    private BarLineChartBase[] linkedCharts;
    private HighlightSyncCallback callback;

    public HighlightSyncListener(BarLineChartBase chart, BarLineChartBase... linked) {
        this(null, chart, linked);
    }

    public HighlightSyncListener(HighlightSyncCallback callback, BarLineChartBase chart, BarLineChartBase... linked) {
        this.callback = callback;
        this.chart = chart;
        linkedCharts = linked;
    }

    @Override
    public void a(q e, d.d.a.a.h.d_2 h) {
        // Linked charts given as varargs are never null from the constructors, but this check
        // still guards against it.
        if (linkedCharts != null) {
            for (BarLineChartBase linkedChart : linkedCharts) {
                // For a BarChart the y becomes high.e() minus the main chart's height, e.g. 700 -
                // 500 gives 200. For a CombinedChart the linked chart's height is added. Other
                // types keep h.i().
                float yPos = h.e();
                float yValue = h.i();

                if (linkedChart instanceof BarChart) {
                    //Substract one chart height to the same touch point on other chart
                    yValue = yPos - chart.getHeight();
                } else if (linkedChart instanceof CombinedChart) {
                    //Add other chart height to the same touch point on other chart
                    yValue = yPos + linkedChart.getHeight();
                }

                // Create highlight object and update other chart
                d.d.a.a.h.d_2 highlight = new d.d.a.a.h.d_2(h.g(), Float.NaN, h.c());
                highlight.a(h.g(), yValue);
                linkedChart.a(new d.d.a.a.h.d_2[]{highlight});
            }
        }
        if (callback != null) {
            callback.onValueSelected(e);
        }
    }

    @Override
    public void a() {
        if (linkedCharts != null) {
            for (BarLineChartBase linkedChart : linkedCharts) {
                // The cast picks the array overload, so null clears the linked chart's highlights.
                linkedChart.a((d.d.a.a.h.d_2[]) null);
            }
        }
        if (callback != null) {
            callback.onClear();
        }
    }

    public interface HighlightSyncCallback {
        void onValueSelected(q e);
        void onClear();
    }
}
