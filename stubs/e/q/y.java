// Stand-in for androidx.lifecycle.Observer under its shrunk name e.q.y, as the code imports it.
package e.q;

import androidx.lifecycle.Observer;

public interface y<T> extends Observer<T> {
}
