package d.d.a.a.n;

import android.graphics.Paint;
import android.graphics.Rect;

/** Stand-in for MPAndroidChart's Utils (not served here): text width and height in a Paint. */
public class k {

    public static int c(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    public static int a(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
