// Stand-in for androidx.recyclerview.widget.LinearSmoothScroller under its shrunk name e.w.d.l_2.
package e.w.d;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class l_2 extends LinearSmoothScroller {
    public l_2(Context context) {
        super(context);
    }
}
