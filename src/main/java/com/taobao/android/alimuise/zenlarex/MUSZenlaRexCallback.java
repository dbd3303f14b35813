/*
 * Relays a bridge result string to a script callback, passed as the raw string or, when
 * transObject is set, first parsed with fastjson into a JSON value. fail and succeed run the same
 * steps, and both then log the string.
 */
package com.taobao.android.alimuise.zenlarex;

import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;

import com.alibaba.fastjson.JSON;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.util.MUSLog;

/**
 * Adapts a ZenlaRex result to a MUSCallback. The same class serves as the success or the failure
 * handler, and both paths behave identically.
 */
public class MUSZenlaRexCallback implements IJsApiSucceedCallBack, IJsApiFailedCallBack {

    private MUSCallback callback;
    private boolean transObject;
    private boolean isMtop;

    public MUSZenlaRexCallback (MUSCallback callback, boolean transObject, boolean isMtop) {
        this.callback = callback;
        this.transObject = transObject;
        this.isMtop = isMtop;
    }

    @Override
    public void fail(String s) {
        if (transObject) {
            Object obj = null;
            try {
                // If parsing or the callback throws, the exception is swallowed and the callback
                // never fires. The log line below still runs.
                obj = JSON.parse(s);
                callback.invoke(obj);
            } catch (Exception e) {
            }
        } else {
            // Without transObject the string is passed unchanged, so the script side receives the
            // raw text.
            callback.invoke(s);
        }
        MUSLog.d("MUSZenlaRexModule", "call fail s:" + s);
    }

    @Override
    public void succeed(String s) {
        if (transObject) {
            Object obj = null;
            try {
                obj = JSON.parse(s);
                callback.invoke(obj);
            } catch (Exception e) {
            }
        } else {
            callback.invoke(s);
        }
        MUSLog.d("MUSZenlaRexModule", "call succeed s:" + s);
    }
}
