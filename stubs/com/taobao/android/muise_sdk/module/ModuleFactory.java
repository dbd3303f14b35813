// Stand-in for the muise engine's module factory contract (com.taobao.android.muise_sdk.module.ModuleFactory).
package com.taobao.android.muise_sdk.module;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.bridge.MUSInvokable;

public interface ModuleFactory<T extends MUSModule> {
    T buildModule(String moduleName, MUSDKInstance instance);

    String getMethods();

    MUSInvokable<T> getMethodInvoker(String method);
}
