/*
 * Renders small custom widgets with native graphics and checks what they draw. It covers the badge
 * button's text and dot, the sliding clip drawable's share of its width, the elastic
 * interpolator's end points and overshoot, and the length of generated names. Drawing goes either
 * into real bitmaps, so pixels can be read, or into canvases that record the strings passed to
 * drawText.
 */
package com.library.utils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.library.leigen.activity.login.ElasticInterpolator;
import com.library.leigen.dialog.ChineseNameGenerator;
import com.library.utils.bottombar.BadgeButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Real graphics: the clip drawable is checked pixel by pixel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    @Test
    public void badgeDrawsItsTextOnlyWhileVisible() {
        final List<String> drawn = new ArrayList<>();
        // This canvas records each drawText string instead of painting it, so the test sees
        // exactly which strings the button draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        BadgeButton button = new BadgeButton(RuntimeEnvironment.getApplication());
        button.setText("消息");
        // Measuring and laying out at 200 by 100 gives the button its size and text layout before
        // the first draw.
        button.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 200, 100);
        button.setBadgeText("3");
        button.draw(canvas);
        // With the badge text set but the badge not yet visible, the recorder must stay empty.
        assertTrue(drawn.isEmpty());
        // setBadgeVisible returns the button, which lets the draw chain on directly.
        button.setBadgeVisible(true).draw(canvas);
        // The last string recorded must be the badge text.
        assertEquals("3", drawn.get(drawn.size() - 1));
    }

    @Test
    public void badgeDotIsRepaintedAtItsPlaceBesideTheText() {
        BadgeButton button = new BadgeButton(RuntimeEnvironment.getApplication());
        button.setText("消息");
        button.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 200, 100);
        button.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        button.setBadgeVisible(true);
        // Showing the badge must mark the view dirty, so that the next draw repaints it.
        assertTrue(button.isDirty());
        button.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));

        // a narrower measure moves the dot: a 12 px badge makes a 7 px dot, centred between the
        // text's right edge and the width
        button.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 160, 100);
        // The dot's left edge is the text's line width plus 160, halved, minus 3, which is half of
        // the 7 px dot rounded down. For example, a 40 px line gives (40 + 160) / 2 - 3 = 97. The
        // pixel checked at left + 3 is then the dot's centre column.
        int left = ((int) button.getLayout().getLineWidth(0) + 160) / 2 - 3;
        Bitmap bitmap = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(bitmap));
        // Row 3 at the dot's centre column is expected to hold the colour 0xFFFF4081.
        assertEquals(0xFFFF4081, bitmap.getPixel(left + 3, 3));
    }

    @Test
    public void slidingClipShowsOnlyTheLevelsShareOfTheWidth() {
        SlidingClipDrawable clip = new SlidingClipDrawable(new ColorDrawable(Color.RED));
        clip.setBounds(0, 0, 200, 20);
        // Level 5000 out of the drawable maximum of 10000 shows half of the 200 px width. So x 50
        // is red and x 150 stays transparent.
        clip.setLevel(5000);
        Bitmap bitmap = Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888);
        clip.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(50, 10));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(150, 10));
        // After the level change and a draw, the slide animator is expected to be running.
        assertTrue(clip.getAnimator().isStarted());
    }

    @Test
    public void elasticInterpolatorStartsAtZeroAndSettlesAtOne() {
        ElasticInterpolator elastic = new ElasticInterpolator();
        assertEquals(0f, elastic.getInterpolation(0f), 0.0001f);
        assertEquals(1f, elastic.getInterpolation(1f), 0.001f);
        // At 0.1 the value already passes 1, which is the overshoot before the curve settles at 1.
        assertTrue(elastic.getInterpolation(0.1f) > 1f);
    }

    @Test
    public void chineseNamesHaveTheAskedLength() {
        // Names are random, so fifty draws cover many outcomes. Each name must be exactly three
        // characters long and never contain the 、 separator.
        for (int i = 0; i < 50; i++) {
            String name = ChineseNameGenerator.generateName(3);
            assertEquals(name, 3, name.length());
            assertTrue(name, !name.contains("、"));
        }
        // A length of 1 is expected to give null rather than a name.
        assertNull(ChineseNameGenerator.generateName(1));
    }
}
