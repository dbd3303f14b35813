// Stand-in for androidx.lifecycle.LifecycleOwner under its shrunk name e.q.q, as the code imports it.
package e.q;

import androidx.lifecycle.LifecycleOwner;

public interface q extends LifecycleOwner {
}
