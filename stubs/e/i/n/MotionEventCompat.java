// Stand-in for androidx.core.view.MotionEventCompat under its shrunk package e.i.n with shrunk
// method names, as the code calls them.
package e.i.n;

import android.view.MotionEvent;

public final class MotionEventCompat {
    public static int a(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    public static int b(MotionEvent event) {
        return event.getActionIndex();
    }

    public static int d(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    public static float e(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public static float f(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
