// Stand-in for the DX container SDK (com.taobao.android.dxcontainer.life.EngineModelExchangeListener).
package com.taobao.android.dxcontainer.life;

import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dxcontainer.DXContainerModel;

public interface EngineModelExchangeListener {
    void onTemplateCreated(DXTemplateItem item);

    void onDXCModelCreated(DXContainerModel model);
}
