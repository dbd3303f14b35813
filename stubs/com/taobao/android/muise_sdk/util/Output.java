// Stand-in for the muise engine's output holder (com.taobao.android.muise_sdk.util.Output): how a
// spec method hands a value back to its generated module.
package com.taobao.android.muise_sdk.util;

public class Output<T> {
    private T mValue;
    private boolean mSet;

    public void set(T value) {
        mValue = value;
        mSet = true;
    }

    public T get() {
        return mValue;
    }

    public boolean isSet() {
        return mSet;
    }
}
