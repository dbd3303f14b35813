/*
 * Bridges page calls named 'request' and 'send' to MUSMtopRequest off the UI thread, using the V2
 * path for option objects and the V1 path for a bare API name.
 */
package com.taobao.android.alimuise.mtop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.ui.MUSMethod;

/**
 * Exposes mtop requests to zenvoza pages under the module name "mtop".
 */
public class MUSMtopModule extends MUSModule {

  public enum MTOP_VERSION {
    V1,
    V2
  }

  public static final String NAME = "mtop";


  public MUSMtopModule(String moduleName, MUSDKInstance sdkInstance) {
    super(moduleName, sdkInstance);
  }

  @MUSMethod(uiThread = false)
  public void request(JSONObject optionObj, MUSCallback onSuccess, MUSCallback onError) {
    // A call made after the instance is gone is dropped without invoking either callback.
    if (getInstance() == null || getInstance().isDestroyed()) {
      return;
    }
    new MUSMtopRequest(MTOP_VERSION.V2).request(getInstance().getUIContext(), optionObj, onSuccess, onError);
  }

  @MUSMethod(uiThread = false)
  public void send(String api, MUSCallback callback) {
    if (getInstance() == null || getInstance().isDestroyed()) {
      return;
    }
    // The V1 send path receives null as its last argument, so only one callback is supplied.
    new MUSMtopRequest(MTOP_VERSION.V1).send(getInstance().getUIContext(), api, callback, null);

  }

}
