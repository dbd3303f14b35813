// Stand-in for androidx.lifecycle.ViewModel under its shrunk name e.q.g0, as the code imports it.
package e.q;

import androidx.lifecycle.ViewModel;

public abstract class g0 extends ViewModel {
}
