// Stand-in for androidx.core.view.NestedScrollingParent2 under its shrunk name e.i.n.m_2.
package e.i.n;

import androidx.core.view.NestedScrollingParent2;

public interface m_2 extends NestedScrollingParent2 {
}
