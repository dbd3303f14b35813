// Stand-in for the DX container SDK (com.taobao.android.dxcontainer.exposure.IDXContainerExposeInterface).
package com.taobao.android.dxcontainer.exposure;

import android.view.View;

import com.taobao.android.dxcontainer.DXContainerModel;

public interface IDXContainerExposeInterface {
    void doExpose(View rootView, DXContainerModel model);

    boolean needExposeLogic();
}
