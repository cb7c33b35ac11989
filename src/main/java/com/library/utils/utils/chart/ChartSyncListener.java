/*
 * Keeps other charts in step with one main chart. Each gesture callback copies the main chart's
 * view port matrix into every synced chart, then calls a matching after… hook, empty here, for
 * subclasses. With the BoundaryCallback constructor, the end of a gesture checks whether the
 * lowest or highest visible x equals the chart's x min or max and reports it. Otherwise it sets
 * boundaryHit, so later translate calls keep checking. setSkipNext suppresses one gesture-end
 * check.
 */
package com.library.utils.utils.chart;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;

public class ChartSyncListener implements d.d.a.a.k.c_2 {

    private BarLineChartBase chart;
    private Chart[] syncedCharts;
    private BoundaryCallback boundaryCallback;
    /**
     * When true, the next gesture-end call skips its boundary check and resets this flag.
     */
    private boolean skipNext;
    /**
     * Set true only by the BoundaryCallback constructor; it gates the boundary check at gesture
     * end.
     */
    private boolean syncOnlyX;
    /**
     * Set at gesture end when neither edge was reached; cleared at gesture start or when translate
     * finds an edge.
     */
    private boolean boundaryHit;

    /**
     * Leaves boundaryCallback null and syncOnlyX false, so no boundary checks run.
     */
    public ChartSyncListener(BarLineChartBase chart, Chart... syncChart) {
        this.chart = chart;
        syncedCharts = syncChart;
        syncOnlyX = false;
    }

    public ChartSyncListener(BoundaryCallback boundaryCallback, BarLineChartBase chart, Chart... syncChart) {
        this.boundaryCallback = boundaryCallback;
        this.chart = chart;
        syncedCharts = syncChart;
        syncOnlyX = true;
    }

    @Override
    public void a(MotionEvent me, float scaleX, float scaleY) {
        syncMatrices();
    }

    @Override
    public void a(MotionEvent me1, MotionEvent me2, float dX, float dY) {
        syncMatrices();
    }

    /**
     * Copies the matrix of the main chart to every synced chart
     */
    private void syncMatrices() {
        // Nine floats because android.graphics.Matrix reads and writes its 3x3 values as nine
        // entries.
        float[] values = new float[9];
        float[] selection = new float[9];

        // Get matrix from the chart
        Matrix matrix = chart.getViewPortHandler().p();
        matrix.getValues(values);

        for (Chart otherChart : syncedCharts) {
            matrix = otherChart.getViewPortHandler().p();

            matrix.getValues(selection);

            // Copy all matrix values from the main chart
            selection[0] = values[0];
            selection[1] = values[1];
            selection[2] = values[2];
            selection[3] = values[3];
            selection[4] = values[4];
            selection[5] = values[5];
            selection[6] = values[6];
            selection[7] = values[7];
            selection[8] = values[8];

            matrix.setValues(selection);

            // notify all chart that viewport has changed
            otherChart.getViewPortHandler().a(matrix, otherChart, true);
        }
    }

    @Override
    public void a(MotionEvent ev, d.d.a.a.k.b.a lastPerformedGesture) {
        // Starting a gesture disarms the boundary check, so only a gesture end can re-arm it.
        boundaryHit = false;
        syncMatrices();
        afterGestureStart(ev, lastPerformedGesture);
    }

    @Override
    public void a(MotionEvent me) {
        syncMatrices();
        afterFling(me);
    }

    @Override
    public void b(MotionEvent ev, float dX, float dY) {
        // While armed, each translate compares the visible x range with the chart's x min and max
        // by exact float equality. The first match reports once and disarms.
        if (boundaryHit) {
            float low = chart.getLowestVisibleX();

            float high = chart.getHighestVisibleX();
            if (low == chart.getXChartMin()) {
                boundaryHit = false;
                if (boundaryCallback != null) {
                    boundaryCallback.onBoundaryReached(low, true);
                }
            } else if (high == chart.getXChartMax()) {
                boundaryHit = false;
                if (boundaryCallback != null) {
                    boundaryCallback.onBoundaryReached(high, false);
                }
            }
        }
        syncMatrices();
        afterTranslate(ev, dX, dY);
    }

    @Override
    public void b(MotionEvent ev, d.d.a.a.k.b.a lastPerformedGesture) {
        // skipNext wins over the boundary check and is consumed by a single gesture end.
        if (skipNext) {
            skipNext = false;
        } else if (syncOnlyX) {
            float low = chart.getLowestVisibleX();

            float high = chart.getHighestVisibleX();
            // The lower edge is tested first: with visible x from 0 to 50 and x min 0,
            // onBoundaryReached(0, true) is called.
            if (low == chart.getXChartMin()) {
                boundaryHit = false;
                if (boundaryCallback != null) {
                    boundaryCallback.onBoundaryReached(low, true);
                }
            } else if (high == chart.getXChartMax()) {
                boundaryHit = false;
                if (boundaryCallback != null) {
                    boundaryCallback.onBoundaryReached(high, false);
                }
            } else {
                boundaryHit = true;
            }
        }
        // Matrices are synced whether or not a boundary was reported.
        syncMatrices();
        afterGestureEnd(ev, lastPerformedGesture);
    }

    @Override
    public void b(MotionEvent me) {
        syncMatrices();
        afterDoubleTap(me);
    }

    @Override
    public void c(MotionEvent me) {
        syncMatrices();
        afterLongPress(me);
    }

    /**
     * The hooks below run after syncing and are empty until overridden.
     */
    public void afterDoubleTap(MotionEvent me) {}

    public void afterFling(MotionEvent me) {}

    public void afterGestureEnd(MotionEvent ev, d.d.a.a.k.b.a lastPerformedGesture) {}

    public void afterGestureStart(MotionEvent ev, d.d.a.a.k.b.a lastPerformedGesture) {}

    public void afterLongPress(MotionEvent me) {};

    public void afterTranslate(MotionEvent ev, float dX, float dY) {}

    public void setSkipNext(boolean skip) {
        this.skipNext = skip;
    }

    public interface BoundaryCallback {
        /**
         * limit is the visible x value at the edge reached; start is true for the lower edge and
         * false for the upper.
         */
        void onBoundaryReached(float limit, boolean start);
    }
}
