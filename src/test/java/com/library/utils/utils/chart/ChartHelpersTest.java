/*
 * Drives the chart helpers on real charts that have been laid out. It checks drag syncing between
 * bar charts, long-press highlight syncing between combined charts, the combined highlight
 * renderer's labels, the stacked bar buffer's layout and the axis label renderers. Each chart is
 * measured and laid out at 400 by 300, and its axis range is set before use. Text output is caught
 * by a canvas that records drawText strings, and touches are fed in as synthetic MotionEvents.
 */
package com.library.utils.utils.chart;

import static com.library.leigen.TestSupport.idleFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.i_2;
import com.github.mikephil.charting.components.j_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Real graphics: the chart helpers copy matrices value by value. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Keeps each drawText string in call order without painting anything. Its bitmap matches the
     * 400 by 300 size the charts are laid out at.
     */
    static class RecordingCanvas extends Canvas {
        final List<String> texts = new ArrayList<>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }
    }

    /**
     * Lays the chart out at a fixed 400 by 300 and sets its axis range with 0, 100, 0, 100. This
     * makes the pixel positions in the tests map to values the same way on every run.
     */
    private <T extends BarLineChartBase> T laidOut(T chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        chart.setAxisRange(0, 100, 0, 100);
        return chart;
    }

    /**
     * The down time and the event time are both the current uptime, and the meta state is 0.
     */
    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void dragOnOneChartMovesTheOthersAndReportsTheStartBoundary() {
        BarChart dragged = laidOut(new BarChart(context));
        BarChart follower = laidOut(new BarChart(context));
        // One-element arrays let the lambda write its results back. NaN stands for a boundary that
        // was never reported.
        final float[] boundary = {Float.NaN};
        final boolean[] atStart = {false};
        dragged.setOnChartGestureListener(new ChartSyncListener((limit, start) -> {
            boundary[0] = limit;
            atStart[0] = start;
        }, dragged, follower));

        // This is a 40 px drag to the right, starting from the chart's centre.
        dragged.onTouchEvent(event(MotionEvent.ACTION_DOWN, 200, 150));
        dragged.onTouchEvent(event(MotionEvent.ACTION_MOVE, 240, 150));
        dragged.onTouchEvent(event(MotionEvent.ACTION_UP, 240, 150));

        float[] moved = new float[9];
        follower.getViewPortHandler().p().getValues(moved);
        // The follower's viewport value at MTRANS_X is expected to carry the same 40 px shift as
        // the drag.
        assertEquals(40f, moved[Matrix.MTRANS_X], 0.01f);
        // Dragging right from the start of the range is expected to report boundary 0 with the
        // start flag set.
        assertEquals(0f, boundary[0], 0.01f);
        assertTrue(atStart[0]);
    }

    @Test
    public void longPressHighlightsTheLinkedChartUntilRelease() {
        CombinedChart touched = laidOut(new CombinedChart(context));
        CombinedChart linked = laidOut(new CombinedChart(context));
        touched.setOnChartValueSelectedListener(new HighlightSyncListener(touched, linked));
        final int[] calls = {0, 0};
        HighlightTouchListener touch = new HighlightTouchListener(touched, new HighlightTouchListener.GestureCallback() {
            @Override
            public void onHighlightStart() {
                calls[0]++;
            }

            @Override
            public void onRelease() {
                calls[1]++;
            }
        });

        touch.onTouch(touched, event(MotionEvent.ACTION_DOWN, 100, 150));
        // One second of idle time is given so the long press can register before the counts are
        // checked.
        idleFor(1000);
        assertEquals(1, calls[0]);
        // Touch x 100 is a quarter of the 400 px width, so on a 0..100 range the linked chart's
        // first highlight is expected near 25. The 0.5 tolerance leaves room for the viewport's
        // offsets.
        assertEquals(25f, linked.getHighlighted()[0].g(), 0.5f);
        touch.onTouch(touched, event(MotionEvent.ACTION_UP, 100, 150));
        assertEquals(1, calls[1]);
        // Release must leave the linked chart with no highlight at all.
        assertNull(linked.getHighlighted());
    }

    /**
     * This is a minimal line data set. Its lookup by x and y always builds a new q from x, the
     * fixed value 50 and the given label.
     */
    private static d.d.a.a.i.b.f_2 lineSet(final String label) {
        return new d.d.a.a.i.b.f_2() {
            public boolean w() {
                return true;
            }

            public j_2.a s() {
                return j_2.a.LEFT;
            }

            public int x() {
                return 0xFFFF0000;
            }

            public float z() {
                return 1f;
            }

            public d.d.a.a.e.q a(float x, float y) {
                return new d.d.a.a.e.q(x, 50f, label);
            }
        };
    }

    @Test
    public void combinedRendererDrawsTheLineHighlightLabels() {
        CombinedChart chart = laidOut(new CombinedChart(context));
        chart.setData(CombinedChart.a.LINE, new d.d.a.a.e.n(lineSet("09:30")));
        CombinedHighlightRenderer renderer = new CombinedHighlightRenderer(chart, new d.d.a.a.c.a(), chart.getViewPortHandler(), 20f);
        renderer.e();
        d.d.a.a.h.d_2 highlight = new d.d.a.a.h.d_2(40f, 50f, 0);
        highlight.a(160f, 150f);
        RecordingCanvas canvas = new RecordingCanvas();
        renderer.a(canvas, new d.d.a.a.h.d_2[]{highlight});
        renderer.b(canvas);
        // Two strings are expected: first the label of the data set's entry, then its y value near
        // 50.
        assertEquals(2, canvas.texts.size());
        assertEquals("09:30", canvas.texts.get(0));
        assertEquals(50.0, Double.parseDouble(canvas.texts.get(1)), 1.0);
    }

    @Test
    public void stackedBarBufferSplitsStacksAroundZero() {
        StackedBarRenderer buffer = new StackedBarRenderer(12, 1, true, 0.5f);
        buffer.a(new d.d.a.a.i.b.a() {
            public int t() {
                return 2;
            }

            public d.d.a.a.e.c_2 c(int index) {
                return index == 0 ? new d.d.a.a.e.c_2(1f, 4f) : new d.d.a.a.e.c_2(2f, new float[]{3f, -2f});
            }
        });
        // Twelve floats are expected, four per group. The first group is for the plain entry (1,
        // 4). The stacked entry at x 2 then gives two groups, with its positive value 3 and its
        // negative value −2 kept apart on either side of zero.
        assertArrayEquals(new float[]{1f, 4f, 2f, 0f, 2f, 3f, 3f, 0f, 2f, 0f, 3f, -2f}, buffer.buffer, 0.001f);
    }

    @Test
    public void axisLabelRenderersDrawEachEntry() {
        CombinedChart chart = laidOut(new CombinedChart(context));
        i_2 row = new i_2();
        // Three entries must give three labels, drawn in entry order.
        row.setEntries(0f, 50f, 100f);
        RecordingCanvas canvas = new RecordingCanvas();
        new YAxisLabelRenderer(chart.getViewPortHandler(), row, chart.a(j_2.a.LEFT)).a(canvas, 290f, new d.d.a.a.n.g_2(0.5f, 0f));
        assertEquals(java.util.Arrays.asList("0", "50", "100"), canvas.texts);

        j_2 column = new j_2();
        // The column axis gets the same three entries, so the same three labels are expected in
        // the same order.
        column.setEntries(0f, 50f, 100f);
        RecordingCanvas columnCanvas = new RecordingCanvas();
        new XAxisLabelRenderer(chart.getViewPortHandler(), column, chart.a(j_2.a.LEFT)).a(columnCanvas, 10f, new float[]{0, 300, 0, 150, 0, 0}, 0f);
        assertEquals(java.util.Arrays.asList("0", "50", "100"), columnCanvas.texts);
    }
}
