// Stand-in for the DX container SDK's virtual layout (com.taobao.android.dxcontainer.vlayout.LayoutHelper):
// lays out a run of items.
package com.taobao.android.dxcontainer.vlayout;

public abstract class LayoutHelper {
    private int itemCount;

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
