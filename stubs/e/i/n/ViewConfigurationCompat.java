// Stand-in for androidx.core.view.ViewConfigurationCompat under its shrunk package e.i.n; d() is
// getScaledPagingTouchSlop.
package e.i.n;

import android.view.ViewConfiguration;

public final class ViewConfigurationCompat {
    public static int d(ViewConfiguration config) {
        return config.getScaledPagingTouchSlop();
    }
}
