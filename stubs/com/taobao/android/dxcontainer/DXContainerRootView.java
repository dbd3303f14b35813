// Stand-in for the DX container SDK (com.taobao.android.dxcontainer.DXContainerRootView): the frame
// an item of the container list is held in.
package com.taobao.android.dxcontainer;

import android.content.Context;
import android.widget.FrameLayout;

public class DXContainerRootView extends FrameLayout {
    public DXContainerRootView(Context context) {
        super(context);
    }
}
