// Stand-in for the muise engine's script callback (com.taobao.android.muise_sdk.bridge.MUSCallback):
// invoking it hands the result to the script function with the callback id, once.
package com.taobao.android.muise_sdk.bridge;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.util.MUSUtils;

public class MUSCallback {
    private final MUSDKInstance mInstance;
    private final int mCallbackId;
    private volatile boolean mInvoked;
    private volatile Object mLastResult;

    public MUSCallback(MUSDKInstance instance, int callbackId) {
        mInstance = instance;
        mCallbackId = callbackId;
    }

    public int getCallbackId() {
        return mCallbackId;
    }

    public void invoke() {
        send(new MUSValue[0], null, false);
    }

    public void invoke(Object result) {
        send(new MUSValue[]{MUSUtils.castToMUSValue(result)}, result, false);
    }

    public void invokeAndKeepAlive(Object result) {
        send(new MUSValue[]{MUSUtils.castToMUSValue(result)}, result, true);
    }

    private void send(MUSValue[] args, Object result, boolean keepAlive) {
        mInvoked = true;
        mLastResult = result;
        if (mInstance != null && !mInstance.isDestroyed()) {
            mInstance.invokeCallback(mCallbackId, args, keepAlive);
        }
    }

    public boolean isInvoked() {
        return mInvoked;
    }

    public Object getLastResult() {
        return mLastResult;
    }
}
