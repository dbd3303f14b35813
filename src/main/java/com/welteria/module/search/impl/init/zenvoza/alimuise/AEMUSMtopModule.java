/*
 * Routes the script's mtop request through a separately created MtopHttpModule instead of the base
 * implementation. The params go out as a JSON string, and each result object is converted back
 * with JSON.toJSON before it reaches the success or failure callback. send passes straight through
 * to the base module, and both methods are marked to run off the UI thread.
 */
package com.welteria.module.search.impl.init.zenvoza.alimuise;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.mtop.MUSMtopModule;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.ui.MUSMethod;

import app.mtop.bridge.ResultCallback;
import app.mtop.bridge.MtopHttpModule;

public class AEMUSMtopModule extends MUSMtopModule {

    public static final String MODULE_NAME = "mtop";
    public MtopHttpModule wxmTopHttpModule;

    public AEMUSMtopModule(String s, MUSDKInstance instance) {
        super(s, instance);
        wxmTopHttpModule = new MtopHttpModule();
    }

    @Override
    @MUSMethod(uiThread = false)
    public void request(JSONObject params, MUSCallback successCallback, MUSCallback failedCallback) {

        // params must be non-null, because toJSONString is called on it directly.
        wxmTopHttpModule.request(params.toJSONString(), new ResultCallback() {
            @Override
            public void invoke(Object data) {
                successCallback.invoke(JSON.toJSON(data));
            }
        }, new ResultCallback() {
            @Override
            public void invoke(Object data) {
                failedCallback.invoke(JSON.toJSON(data));
            }
        });

    }

    @Override
    @MUSMethod(uiThread = false)
    public void send(String arguments, final MUSCallback callback) {
        super.send(arguments, callback);
    }


}
