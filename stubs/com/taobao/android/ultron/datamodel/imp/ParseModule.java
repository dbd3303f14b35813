// Stand-in for the Ultron data model SDK (com.taobao.android.ultron.datamodel.imp.ParseModule): where
// a component is placed (its "position" field; header, footer, else body).
package com.taobao.android.ultron.datamodel.imp;

import com.taobao.android.ultron.common.model.IDMComponent;

public final class ParseModule {
    private ParseModule() {
    }

    public static String getComponentPosition(IDMComponent component) {
        return component == null || component.getData() == null ? null : component.getData().getString("position");
    }
}
