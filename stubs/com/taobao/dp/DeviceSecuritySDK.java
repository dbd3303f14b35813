// Stand-in for the device-identity (umid) SDK com.taobao.dp.DeviceSecuritySDK (outside SDK):
// initialises at once and hands out a fixed-form token.
package com.taobao.dp;

import android.content.Context;

public class DeviceSecuritySDK {
    private static final DeviceSecuritySDK INSTANCE = new DeviceSecuritySDK();
    private String token;

    public static DeviceSecuritySDK getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized int initSync(String appKey, int env, Object listener) {
        token = "umid-" + Integer.toHexString(String.valueOf(appKey).hashCode());
        return 200;
    }

    public synchronized String getSecurityToken() {
        return token;
    }
}
