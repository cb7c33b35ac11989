package d.d.a.a.n;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/** Stand-in for MPAndroidChart's view port handler (not served here): the chart's content area and its touch matrix. */
public class l {

    final Matrix touchMatrix = new Matrix();
    final RectF content = new RectF();

    /** The chart's size: the content area is the whole view. */
    public void setChartDimens(float width, float height) {
        content.set(0, 0, width, height);
    }

    /** The touch matrix (zoom and drag). */
    public Matrix p() {
        return touchMatrix;
    }

    /** Copies the new touch matrix in and redraws the chart when asked. */
    public Matrix a(Matrix newMatrix, View chart, boolean invalidate) {
        // Copies unchecked; MPAndroidChart first clamps zoom and drag to its limits.
        touchMatrix.set(newMatrix);
        if (invalidate) {
            chart.invalidate();
        }
        return touchMatrix;
    }

    public float g() {
        return content.left;
    }

    public float h() {
        return content.right;
    }

    public float e() {
        return content.bottom;
    }

    /** Whether a pixel x lies within the content area. */
    public boolean e(float x) {
        return x >= content.left && x <= content.right;
    }
}
