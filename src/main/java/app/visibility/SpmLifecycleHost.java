/*
 * Exposes the VisibilityLifecycle that visibility listeners observe for this host.
 */
package app.visibility;

import com.alibaba.aliexpress.masonry.track.visibility.VisibilityLifecycle;

public interface SpmLifecycleHost {

    VisibilityLifecycle getVisibilityLifecycle();

}
