// Stand-in for the muise engine's native argument helper (com.taobao.android.muise_sdk.bridge.NativeInvokeHelper).
package com.taobao.android.muise_sdk.bridge;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.ui.UINode;

public class NativeInvokeHelper {
    private final MUSDKInstance mInstance;

    public NativeInvokeHelper(MUSDKInstance instance) {
        mInstance = instance;
    }

    public Object invokeUINodeMethod(UINode node, MUSValue method, MUSValue[] args) {
        return node == null || method == null ? null : node.dispatchMethod(method.getStringValue(), args);
    }
}
