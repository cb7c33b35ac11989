package com.library.utils.utils.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import d.d.a.a.e.n;
import d.d.a.a.e.q;
import d.d.a.a.n.l;

import java.text.DecimalFormat;

/**
 * Line highlight with the same layout as the candle version. The x pixel comes from the entry's y
 * value scaled by the phase.
 */
public class LineHighlightRenderer extends d.d.a.a.m.j_2 {

    private float textSize;
    private DecimalFormat formatter = new DecimalFormat("0.0000");
    private d.d.a.a.h.d_2[] highlights;

    public LineHighlightRenderer(d.d.a.a.i.a.g_2 chart,
                                 d.d.a.a.c.a animator, l viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public LineHighlightRenderer setTextSize(float size) {
        this.textSize = size;
        return this;
    }

    @Override
    public void b(Canvas c) {

        // A non-null set exists only between a(Canvas, ...) and the next draw. It is cleared after
        // drawing.
        if (highlights == null) return;

        n lineData = i.getLineData();

        for (d.d.a.a.h.d_2 high : highlights) {

            d.d.a.a.i.b.f_2 set = (d.d.a.a.i.b.f_2) lineData.a(high.c());

            if (set == null || !set.w()) continue;

            q e = set.a(high.g(), high.i());

            if (!a(e, set)) continue;

            // Only the x pixel is needed. The phase-scaled y merely completes the point.
            float pixel = (float) i.a(set.s()).a(e.e(), e.c() * b.b()).c;

            // Draw highlighted line
            d_4.setColor(set.x());
            d_4.setStrokeWidth(set.z());
            d_4.setTextSize(textSize);
            float left = a_3.g();
            float right = a_3.h();
            float y = a_3.e();
            Object data = e.a();
            String text = null;
            if (data != null && (data instanceof String)) text = (String) data;
            if (text == null) text = "" + e.e();
            float top = 0;
            if (!TextUtils.isEmpty(text)) {
                d_4.setStyle(Paint.Style.STROKE);
                int textWidth = d.d.a.a.n.k.c(d_4, text);
                int textHeight = d.d.a.a.n.k.a(d_4, text);
                // Box width is the text plus 16px. It is centred on the line, clamped to the left
                // edge, and then to the right edge below.
                left = Math.max(left, pixel - textWidth / 2f - 5);
                right = left + textWidth + 16;
                if (right > a_3.h()) {
                    right = a_3.h();
                    left = right - textWidth - 16;
                }
                top = textHeight + 10;
                RectF rectF = new RectF(left, 0, right, top);
                c.drawRect(rectF, d_4);
                d_4.setStyle(Paint.Style.FILL);
                Paint.FontMetrics fontMetrics = d_4.getFontMetrics();
                c.drawText(text, left + 8, (top - fontMetrics.top - fontMetrics.bottom)/2, d_4);
            }
            c.drawLine(pixel, top, pixel, i.getHeight(), d_4);

            top = high.e();
            float yValue = i.getYChartMax();
            float yValue2 = i.getYChartMin();
            float topPixel = transformToPixel(pixel, yValue);
            float bottomPixel = transformToPixel(pixel, yValue2);
            // The value label is drawn only when the touch y lies within the content area.
            if (!(top >= 0 && top <= y)) continue;
            d_4.setStyle(Paint.Style.STROKE);
            // Converts the touch pixel to a value by linear interpolation between the min and max
            // y pixels of the left axis.
            String label = formatter.format(yValue2 + (bottomPixel-top)/(bottomPixel-topPixel)*(yValue-yValue2));
            int labelWidth = d.d.a.a.n.k.c(d_4, label);
            float labelHeight = d.d.a.a.n.k.a(d_4, label);
            top = Math.max(0, top - labelHeight / 2 - 5);
            float bottom = top + labelHeight + 10;
            if (bottom > y) {
                bottom = y;
                top = y - labelHeight - 10;
            }
            right = a_3.h();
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

    protected float transformToPixel(float x, float y) {
        return (float) i.a(com.github.mikephil.charting.components.j_2.a.LEFT).a(x, y).d_4;
    }

    @Override
    public void a(Canvas c, d.d.a.a.h.d_2[] indices) {
        highlights = indices;
    }
}
