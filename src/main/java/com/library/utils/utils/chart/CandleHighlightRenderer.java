/*
 * Draws highlights for candle data. a(Canvas, indices) only stores the highlight array; b(Canvas)
 * then draws each stored highlight. For each highlight whose data set passes its checks, b draws a
 * vertical line at the entry's x pixel with a boxed text tag at the top. When the highlight's y
 * lies inside the vertical range, it also draws a horizontal line with a boxed value tag at the
 * right edge. b clears the stored array once it has drawn it, so highlights show only until the
 * next b call unless a stores them again.
 */
package com.library.utils.utils.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import d.d.a.a.e.m;
import d.d.a.a.e.n;
import d.d.a.a.n.l;

import java.text.DecimalFormat;

public class CandleHighlightRenderer extends d.d.a.a.m.e_2 {

    /**
     * Set on the paint before any text is measured; stays 0 until setTextSize is called.
     */
    private float textSize;
    private DecimalFormat formatter = new DecimalFormat("0.0000");
    /**
     * Written by a(Canvas, indices), then read and cleared by b(Canvas).
     */
    private d.d.a.a.h.d_2[] highlights;

    public CandleHighlightRenderer(d.d.a.a.i.a.d_2 chart,
                                   d.d.a.a.c.a animator, l viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Returns this so the call can be chained onto the constructor, as CombinedHighlightRenderer
     * does.
     */
    public CandleHighlightRenderer setTextSize(float size) {
        this.textSize = size;
        return this;
    }

    @Override
    public void b(Canvas c) {

        if (highlights == null) return;

        n candleData = i.getCandleData();

        for (d.d.a.a.h.d_2 high : highlights) {

            d.d.a.a.i.b.d_2 set = (d.d.a.a.i.b.d_2)
                    candleData.a(high.c());

            // Highlights whose data set index finds no set, or whose set reports false from w(),
            // draw nothing.
            if (set == null || !set.w()) continue;

            m e = set.a(high.g(), high.i());

            if (!a(e, set)) continue;

            // Averages the two scaled values, e.g. 10 and 14 with b.b() of 1 give 12; only the .c
            // component of the mapped point is kept, as the vertical line's x.
            float lowerAndUpperValuesAverage = (e.i() * b.b() +
                    e.h() * b.b()) / 2;
            float pixel = (float) i.a(set.s()).a(e.e(), lowerAndUpperValuesAverage).c;

            // Draw highlighted line
            d_4.setColor(set.x());
            d_4.setStrokeWidth(set.z());
            d_4.setTextSize(textSize);
            float left = a_3.g();
            float right = a_3.h();
            float y = a_3.e();
            Object data = e.a();
            // The tag text is the entry's attached String data if present, otherwise its e() value
            // as text, e.g. 3.0 gives "3.0"; the tag is skipped only when the attached String is
            // empty.
            String text = null;
            if (data != null && (data instanceof String)) text = (String) data;
            if (text == null) text = "" + e.e();
            float top = 0;
            if (!TextUtils.isEmpty(text)) {
                d_4.setStyle(Paint.Style.STROKE);
                int textWidth = d.d.a.a.n.k.c(d_4, text);
                int textHeight = d.d.a.a.n.k.a(d_4, text);
                // Centres a box textWidth + 16 wide around pixel, offset by 5, no further left
                // than a_3.g(); e.g. pixel 100 and width 40 give left 75, right 131. A box past
                // a_3.h() is shifted to end there.
                left = Math.max(left, pixel - textWidth / 2f - 5);
                right = left + textWidth + 16;
                if (right > a_3.h()) {
                    right = a_3.h();
                    left = right - textWidth - 16;
                }
                // The vertical line starts below this box, or at 0 when no tag was drawn.
                top = textHeight + 10;
                RectF rectF = new RectF(left, 0, right, top);
                c.drawRect(rectF, d_4);
                d_4.setStyle(Paint.Style.FILL);
                Paint.FontMetrics fontMetrics = d_4.getFontMetrics();
                // This baseline centres the text vertically between 0 and top using the font
                // metrics.
                c.drawText(text, left + 8, (top - fontMetrics.top - fontMetrics.bottom)/2, d_4);
            }
            c.drawLine(pixel, top, pixel, i.getHeight(), d_4);

            // top is reused to hold the highlight's y pixel from high.e().
            top = high.e();
            float yValue = i.getYChartMax();
            float yValue2 = i.getYChartMin();
            float topPixel = transformToPixel(pixel, yValue);
            float bottomPixel = transformToPixel(pixel, yValue2);
            // Touches outside 0..y, where y is a_3.e(), get no horizontal line or value tag.
            if (!(top >= 0 && top <= y)) continue;
            d_4.setStyle(Paint.Style.STROKE);
            // Interpolates the pixel back to a value: with min 0, max 100, bottomPixel 500,
            // topPixel 100 and top 300, this gives 0 + 200/400 * 100 = 50, shown as "50.0000".
            String label = formatter.format(yValue2 + (bottomPixel-top)/(bottomPixel-topPixel)*(yValue-yValue2));
            int labelWidth = d.d.a.a.n.k.c(d_4, label);
            float labelHeight = d.d.a.a.n.k.a(d_4, label);
            // Centres the box on the touch y, clamped so it stays within 0 and y.
            top = Math.max(0, top - labelHeight / 2 - 5);
            float bottom = top + labelHeight + 10;
            if (bottom > y) {
                bottom = y;
                top = y - labelHeight - 10;
            }
            right = a_3.h();
            // The text ends at the right edge; the box reaches 16 further left, and the horizontal
            // line runs from 0 to the box's left side.
            left = right - labelWidth;
            RectF rectF = new RectF(left - 16, top, right, bottom);
            c.drawRect(rectF, d_4);
            d_4.setStyle(Paint.Style.FILL);
            Paint.FontMetrics fontMetrics = d_4.getFontMetrics();
            c.drawText(label, left - 8, (top + bottom - fontMetrics.top - fontMetrics.bottom)/2, d_4);
            c.drawLine(0, high.e(), left - 16, high.e(), d_4);
        }

        highlights = null;
    }

    /**
     * Maps (x, y) through the LEFT axis transformer and keeps the .d_4 field; used only for the
     * pixel positions of the y max and min.
     */
    protected float transformToPixel(float x, float y) {
        return (float) i.a(com.github.mikephil.charting.components.j_2.a.LEFT).a(x, y).d_4;
    }

    @Override
    public void a(Canvas c, d.d.a.a.h.d_2[] indices) {
        // Only stores the array; drawing happens in b(Canvas).
        highlights = indices;
    }
}
