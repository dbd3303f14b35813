// Stand-in for the muise engine's invokable method contract (com.taobao.android.muise_sdk.bridge.MUSInvokable).
package com.taobao.android.muise_sdk.bridge;

import com.taobao.android.muise_sdk.MUSValue;

public interface MUSInvokable<T> {
    Object invoke(T receiver, MUSValue[] args);
}
