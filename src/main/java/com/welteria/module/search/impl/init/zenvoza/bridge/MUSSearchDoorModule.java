package com.welteria.module.search.impl.init.zenvoza.bridge;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.welteria.module.search.impl.activate.event.EventSearchDoorRefresh;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.ui.MUSMethod;

import app.event.EventBus;

/**
 * Lets script request a search door refresh.
 */
@Keep
public class MUSSearchDoorModule extends MUSModule {

    public static final String MODULE_NAME = "searchDoor";

    public MUSSearchDoorModule(String name, MUSDKInstance instance) {
        super(name, instance);
    }

    @MUSMethod
    public void searchDoorRefresh(JSONObject values) {
        // Broadcasts the refresh on the page event bus with the raw values and a true flag, so any
        // subscriber can react.
        EventBus.getDefault().post(new EventSearchDoorRefresh(values, true));
    }
}
