// Stand-in for the DX container SDK (com.taobao.android.dxcontainer.adapter.DXContainerBaseLayoutManager):
// a vertical list whose items form one margin layout run.
package com.taobao.android.dxcontainer.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.taobao.android.dxcontainer.vlayout.LayoutHelper;
import com.taobao.android.dxcontainer.vlayout.layout.MarginLayoutHelper;

import java.util.Collections;
import java.util.List;

public class DXContainerBaseLayoutManager extends LinearLayoutManager {
    private final MarginLayoutHelper helper = new MarginLayoutHelper();

    public DXContainerBaseLayoutManager(Context context) {
        super(context);
    }

    public List<LayoutHelper> getLayoutHelpers() {
        helper.setItemCount(getItemCount());
        return Collections.singletonList(helper);
    }
}
