// Stand-in for the DX container SDK's virtual layout (com.taobao.android.dxcontainer.vlayout.layout.MarginLayoutHelper):
// a run of items with margins and padding (none here).
package com.taobao.android.dxcontainer.vlayout.layout;

import com.taobao.android.dxcontainer.vlayout.LayoutHelper;

public class MarginLayoutHelper extends LayoutHelper {
    public int getMarginTop() {
        return 0;
    }

    public int getPaddingTop() {
        return 0;
    }
}
