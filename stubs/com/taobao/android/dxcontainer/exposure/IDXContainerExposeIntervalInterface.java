// Stand-in for the DX container SDK (com.taobao.android.dxcontainer.exposure.IDXContainerExposeIntervalInterface).
package com.taobao.android.dxcontainer.exposure;

import android.view.View;

import com.taobao.android.dxcontainer.DXContainerModel;

public interface IDXContainerExposeIntervalInterface {
    void doExpose(View rootView, DXContainerModel model);
}
