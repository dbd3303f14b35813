// Stand-in for androidx.core.view.MotionEventCompat under its shrunk name e.i.n.i_2, as the code
// calls it: c() is getActionMasked.
package e.i.n;

import android.view.MotionEvent;

public final class i_2 {
    private i_2() {
    }

    public static int c(MotionEvent event) {
        return event.getActionMasked();
    }
}
