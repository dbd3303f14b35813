// Stand-in for the muise devtools message callback (com.taobao.android.muise_sdk.chrome.XSMsgCallback).
package com.taobao.android.muise_sdk.chrome;

import com.alibaba.fastjson.JSONObject;

public interface XSMsgCallback {
    void onResult(JSONObject result);
}
