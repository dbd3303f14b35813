// Stand-in for the muise devtools message (com.taobao.android.muise_sdk.chrome.XSMessage): a
// method with its params, answered through reply().
package com.taobao.android.muise_sdk.chrome;

import com.alibaba.fastjson.JSONObject;

public abstract class XSMessage {
    public abstract String getMethod();

    public abstract JSONObject getParams();

    public void reply(JSONObject result) {
    }
}
