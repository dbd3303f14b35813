// Stand-in for the muise engine's instance options (com.taobao.android.muise_sdk.MUSInstanceConfig).
package com.taobao.android.muise_sdk;

public class MUSInstanceConfig {
    private boolean mRecycledWhenDetached;

    public boolean isRecycledWhenDetached() {
        return mRecycledWhenDetached;
    }

    public void setRecycledWhenDetached(boolean recycledWhenDetached) {
        mRecycledWhenDetached = recycledWhenDetached;
    }
}
