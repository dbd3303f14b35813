/*
 * Script-facing module whose MODULE_NAME is user. It exposes getUserInfo, login and logout as
 * script methods, each taking a MUSCallback, and declares success and failed status strings.
 */
package com.welteria.module.search.impl.init.zenvoza.bridge;

import androidx.annotation.Keep;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.ui.MUSMethod;

@Keep
public class MUSUserModule extends MUSModule {

    public static final String MODULE_NAME = "user";

    private static final String STATUS_SUCCESS = "success";

    private static final String STATUS_FAILED = "failed";

    public MUSUserModule(String name, MUSDKInstance instance) {
        super(name, instance);
    }

    @MUSMethod
    public void getUserInfo(MUSCallback callback) {
    }

    @MUSMethod
    public void login(MUSCallback callback) {
    }

    @MUSMethod
    public void logout(MUSCallback callback) {
    }
}
