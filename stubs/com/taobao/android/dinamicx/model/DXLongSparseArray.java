// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.model.DXLongSparseArray):
// the long-keyed map the engine's registries are handed in.
package com.taobao.android.dinamicx.model;

import android.util.LongSparseArray;

public class DXLongSparseArray<E> extends LongSparseArray<E> {
    public DXLongSparseArray() {
        super();
    }

    public DXLongSparseArray(int initialCapacity) {
        super(initialCapacity);
    }
}
