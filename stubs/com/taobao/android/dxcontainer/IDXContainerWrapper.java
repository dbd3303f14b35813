// Stand-in for the DX container SDK (com.taobao.android.dxcontainer.IDXContainerWrapper): the view
// that wraps the container's lists for nested scrolling.
package com.taobao.android.dxcontainer;

import android.view.ViewGroup;

public interface IDXContainerWrapper {
    void setCurrentChild(ViewGroup viewGroup);

    void setDXContainerExposeManager(DXContainerExposeManager exposeManager);

    void setRoot(ViewGroup viewGroup);

    void setTopHeight(int topHeight);
}
