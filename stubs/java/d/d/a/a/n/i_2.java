package d.d.a.a.n;

import android.graphics.Matrix;

/**
 * Stand-in for MPAndroidChart's transformer (not served here): values to pixels through the value
 * matrix (the chart's ranges onto its content area) and then the touch matrix.
 */
public class i_2 {

    final Matrix valueMatrix = new Matrix();
    private final l viewPortHandler;

    public i_2(l viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    /** Maps the value ranges onto the content area, y growing upwards. */
    public void prepareMatrixValuePx(float xMin, float deltaX, float yMin, float deltaY) {
        valueMatrix.reset();
        valueMatrix.postTranslate(-xMin, -yMin);
        // A zero delta gives an infinite scale here; MPAndroidChart sets that scale to 0.
        valueMatrix.postScale(viewPortHandler.content.width() / deltaX, -viewPortHandler.content.height() / deltaY);
        valueMatrix.postTranslate(viewPortHandler.content.left, viewPortHandler.content.bottom);
    }

    /** Value pairs to pixel pairs, in place. */
    public void b(float[] pts) {
        valueMatrix.mapPoints(pts);
        viewPortHandler.touchMatrix.mapPoints(pts);
    }

    /** One value to its pixel. */
    public f a(float x, float y) {
        float[] pts = {x, y};
        b(pts);
        return new f(pts[0], pts[1]);
    }

    /** One pixel to its value. */
    public f pixelToValue(float x, float y) {
        float[] pts = {x, y};
        Matrix inverse = new Matrix();
        viewPortHandler.touchMatrix.invert(inverse);
        inverse.mapPoints(pts);
        valueMatrix.invert(inverse);
        inverse.mapPoints(pts);
        return new f(pts[0], pts[1]);
    }
}
