// Stand-in for the muise engine's instance factory (com.taobao.android.muise_sdk.MUSInstanceFactory).
package com.taobao.android.muise_sdk;

import android.content.Context;

public class MUSInstanceFactory {
    private static final MUSInstanceFactory INSTANCE = new MUSInstanceFactory();

    public static MUSInstanceFactory getInstance() {
        return INSTANCE;
    }

    public MUSDKInstance createInstance(Context context, MUSInstanceConfig config) {
        return new MUSDKInstance(context, config);
    }

    public MUSDKInstance createInstance(Context context) {
        return new MUSDKInstance(context);
    }
}
