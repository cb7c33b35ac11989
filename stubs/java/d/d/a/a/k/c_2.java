package d.d.a.a.k;

import android.view.MotionEvent;

/** Stand-in for MPAndroidChart's chart gesture listener (not served here). */
public interface c_2 {
    void a(MotionEvent me, d.d.a.a.k.b.a lastPerformedGesture);

    void b(MotionEvent me, d.d.a.a.k.b.a lastPerformedGesture);

    void c(MotionEvent me);

    void b(MotionEvent me);

    void a(MotionEvent me);

    void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void a(MotionEvent me, float scaleX, float scaleY);

    void b(MotionEvent me, float dX, float dY);
}
