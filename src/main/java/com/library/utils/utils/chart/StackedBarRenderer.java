/*
 * Fills the bar buffer with rectangle corners, shifting every bar horizontally by xOffset. Plain
 * entries, or any entry when i is false, add one rectangle from 0 to the entry's value. Stacked
 * entries add one rectangle per stacked value. a() is called once after all entries are added.
 */
package com.library.utils.utils.chart;

public class StackedBarRenderer extends d.d.a.a.d.b {

    protected float xOffset;

    public StackedBarRenderer(int initialBufferCount, int seriesCount, boolean drawBarShadow, float xOffset) {
        super(initialBufferCount, seriesCount, drawBarShadow);
        this.xOffset = xOffset;
    }

    @Override
    public void a(d.d.a.a.i.b.a dataSet) {

        float y;

        // The loop runs while index < max, so a fractional product covers one extra index; e.g. 10
        // entries times 0.55 gives 5.5, so indices 0 to 5.
        float max = (float) (dataSet.t() * c);

        // Read before the loop because the inner loop variable k shadows the field.
        float barWidthHalf = k / 2f;

        for (int index = 0; index < max; index++) {

            d.d.a.a.e.c_2 e = dataSet.c(index);

            if (e == null)
                continue;

            float x = e.e();
            float y2 = e.c();

            float[] vals = e.j();

            if (!i || vals == null) {

                float left = x - barWidthHalf + xOffset;
                float right = x + barWidthHalf + xOffset;
                float top, bottom;

                // For y2 = 5, j false gives top 5 and bottom 0, while j true swaps them; negative
                // values mirror this.
                if (j) {
                    bottom = y2 >= 0 ? y2 : 0;
                    top = y2 <= 0 ? y2 : 0;
                } else {
                    top = y2 >= 0 ? y2 : 0;
                    bottom = y2 <= 0 ? y2 : 0;
                }

                // multiply the height of the rect with the phase
                if (top > 0) {
                    top *= d;
                } else {
                    bottom *= d;
                }

                a(left, top, right, bottom);
            } else {

                float posY = 0f;
                // Positive values stack up from 0 via posY; negative values stack from -e.g()
                // upward. E.g. vals {3, -2, 4} with e.g() = 2 give rectangles 0..3, -2..0 and
                // 3..7.
                float negY = -e.g();
                float yStart = 0f;

                // fill the stack
                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];

                    // A zero value while either running total is 0 gives a zero-height rectangle
                    // at 0.
                    if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                        // Take care of the situation of a 0.0 value, which overlaps a non-zero bar
                        y = value;
                        yStart = y;
                    } else if (value >= 0.0f) {
                        y = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        y = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float left = x - barWidthHalf + xOffset;
                    float right = x + barWidthHalf + xOffset;
                    float top, bottom;

                    if (j) {
                        bottom = y >= yStart ? y : yStart;
                        top = y <= yStart ? y : yStart;
                    } else {
                        top = y >= yStart ? y : yStart;
                        bottom = y <= yStart ? y : yStart;
                    }

                    // multiply the height of the rect with the phase
                    top *= d;
                    bottom *= d;

                    a(left, top, right, bottom);
                }
            }
        }

        a();
    }
}
