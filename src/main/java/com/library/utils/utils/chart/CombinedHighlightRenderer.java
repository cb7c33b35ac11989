/*
 * Rebuilds the sub-renderer list g by walking the combined chart's draw order. For each chart type
 * with non-null data it adds one renderer. Line and candle data get LineHighlightRenderer and
 * CandleHighlightRenderer, each given the textSize passed to the constructor.
 */
package com.library.utils.utils.chart;

import com.github.mikephil.charting.charts.CombinedChart;

import d.d.a.a.m.p;
import d.d.a.a.n.l;

public class CombinedHighlightRenderer extends d.d.a.a.m.f_2 {

    private float textSize;

    public CombinedHighlightRenderer(CombinedChart chart, d.d.a.a.c.a animator, l viewPortHandler, float textSize) {
        super(chart, animator, viewPortHandler);
        this.textSize = textSize;
    }

    @Override
    public void e() {
        // Clearing first means repeated calls replace the list instead of adding to it.
        g.clear();

        CombinedChart chart = (CombinedChart) h.get();
        // If h.get() returns null, the list stays empty.
        if (chart == null)
            return;

        // The list follows the chart's draw order; types whose data is null get no entry.
        for (CombinedChart.a order : chart.getDrawOrder()) {
            switch (order) {
                case BAR:
                    if (chart.getBarData() != null)
                        g.add(new d.d.a.a.m.b(chart, b, a_3));
                    break;

                case BUBBLE:
                    if (chart.getBubbleData() != null)
                        g.add(new d.d.a.a.m.d_2(chart, b, a_3));
                    break;

                case LINE:
                    if (chart.getLineData() != null)
                        g.add(new LineHighlightRenderer(chart, b, a_3).setTextSize(textSize));
                    break;

                case CANDLE:
                    if (chart.getCandleData() != null)
                        g.add(new CandleHighlightRenderer(chart, b, a_3).setTextSize(textSize));
                    break;

                case SCATTER:
                    if (chart.getScatterData() != null)
                        g.add(new p(chart, b, a_3));
                    break;
            }
        }
    }
}
