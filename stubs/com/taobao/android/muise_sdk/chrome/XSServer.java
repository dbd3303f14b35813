// Stand-in for the muise devtools server contract (com.taobao.android.muise_sdk.chrome.XSServer).
package com.taobao.android.muise_sdk.chrome;

import com.alibaba.fastjson.JSONObject;

public interface XSServer {
    boolean isConnected();

    void sendMsg(String method, JSONObject params);

    void sendMsgSticky(String method, JSONObject params);

    void sendMsgWithCallback(String method, JSONObject params, XSMsgCallback cb);
}
