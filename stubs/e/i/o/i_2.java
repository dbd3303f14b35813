// Stand-in for androidx.core.widget.ScrollerCompat under its shrunk name e.i.o.i_2, with the shrunk
// method names the code calls: a abortAnimation, b computeScrollOffset, c create, e fling,
// f getCurrY, g isFinished, h startScroll. It runs on Android's OverScroller.
package e.i.o;

import android.content.Context;
import android.widget.OverScroller;

public final class i_2 {
    private final OverScroller mScroller;

    private i_2(Context context) {
        mScroller = new OverScroller(context);
    }

    public static i_2 c(Context context) {
        return new i_2(context);
    }

    public void a() {
        mScroller.abortAnimation();
    }

    public boolean b() {
        return mScroller.computeScrollOffset();
    }

    public void e(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    public int f() {
        return mScroller.getCurrY();
    }

    public boolean g() {
        return mScroller.isFinished();
    }

    public void h(int startX, int startY, int dx, int dy, int duration) {
        mScroller.startScroll(startX, startY, dx, dy, duration);
    }
}
