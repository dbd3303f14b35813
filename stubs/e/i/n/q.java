// Stand-in for androidx.core.view.OnApplyWindowInsetsListener under its shrunk name e.i.n.q, as
// the code names it.
package e.i.n;

import androidx.core.view.OnApplyWindowInsetsListener;

public interface q extends OnApplyWindowInsetsListener {
}
