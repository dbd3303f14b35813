// Stand-in for the Ultron data model SDK (com.taobao.android.ultron.datamodel.IDMContext): the
// parsed page's context as its users read it.
package com.taobao.android.ultron.datamodel;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

public interface IDMContext {
    IDMComponent getRootComponent();

    List<IDMComponent> getComponents();
}
