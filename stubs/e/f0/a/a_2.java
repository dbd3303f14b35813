// Stand-in for androidx.viewpager.widget.PagerAdapter under its shrunk name e.f0.a.a_2.
package e.f0.a;

import androidx.viewpager.widget.PagerAdapter;

public abstract class a_2 extends PagerAdapter {
}
