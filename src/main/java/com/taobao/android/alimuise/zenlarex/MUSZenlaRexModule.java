/*
 * Exposes two script methods that send a plugin call through WVJsBridge.exCallMethod. call builds
 * the call context from a JSON object with class, method and data fields. call2 builds it from a
 * "Class.method" name plus a JSON params string. A WVPluginEntryManager and a MUSZenlaRexWebView
 * are created together on the first call and reused until onDestroy. An event listener is added to
 * the global EventBus at construction and removed on destroy; it turns event 3013 into an instance
 * message. Activity results are forwarded to the entry manager once it exists.
 */
package com.taobao.android.alimuise.zenlarex;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.ui.MUSMethod;
import com.taobao.android.muise_sdk.util.MUSLog;

import java.util.Set;

import hybrid.bridge.core.event.Event;
import hybrid.bridge.core.event.EventListener;
import hybrid.bridge.core.event.EventResult;
import hybrid.bridge.core.event.EventBus;

/**
 * Module registered as "zenlarex". It forwards script calls to ZenlaRex plugins, with
 * MUSZenlaRexWebView acting as the bridge's web view.
 */
public class MUSZenlaRexModule extends MUSModule {

    public static final String NAME = "zenlarex";

    /**
     * Created lazily, together with mIWVWebView, and bound to the instance seen on the first call.
     * Later calls reuse it even if getInstance returns a different instance.
     */
    private WVPluginEntryManager mEntryManager = null;

    private MUSZenlaRexWebView mIWVWebView = null;
    private MUSWVEventListener mEventListener = null;


    public MUSZenlaRexModule(String moduleName, MUSDKInstance MUSInstance) {
        super(moduleName, MUSInstance);

        // The listener is registered at construction but forwards nothing until call or call2
        // hands it an instance.
        mEventListener = new MUSWVEventListener();
        EventBus.getInstance().addEventListener(mEventListener);

    }

    @MUSMethod
    public void call(String jsonObject, final MUSCallback resultCallback){
        MUSInstance weex = getInstance();
        // Returns silently, so resultCallback is never invoked when there is no instance or UI
        // context.
        if(weex == null || weex.getUIContext() == null ){
            return;
        }

        if(TextUtils.isEmpty(jsonObject)){
            return;
        }


        // Only mEntryManager is checked, because both fields are always assigned together here.
        if (mEntryManager == null){
            mIWVWebView = new MUSZenlaRexWebView(weex);
            mEntryManager = new WVPluginEntryManager(weex.getUIContext(), mIWVWebView);
        }

        if (null != mEventListener ){
            // The listener is rebound on every call, so events go to the instance seen most
            // recently.
            mEventListener.setMUSInstance(weex);
        }

        WVCallMethodContext context = new WVCallMethodContext();

        // No catch surrounds this parse, so a malformed string throws out of call, unlike in
        // call2.
        JSONObject jObject = JSON.parseObject(jsonObject);

        filterMtopRequest(jObject, resultCallback);

        boolean isMtop = false;

        // If parsing yields null, the call still goes out, with the web view unset and no class,
        // method or params.
        if (null != jObject) {
            context.webview = mIWVWebView;
            context.objectName = jObject.getString("class");
            context.methodName = jObject.getString("method");
            context.params = jObject.getString("data");

            // Matching ignores case, so {"class":"mtopwvplugin","method":"SEND"} gives true. Any
            // other pair gives false.
            isMtop = ("MtopWVPlugin".equalsIgnoreCase(context.objectName)) && ("send".equalsIgnoreCase(context.methodName));
        }

        // The same script callback receives both success and failure, as raw strings, because
        // transObject is false.
        WVJsBridge.getInstance().exCallMethod(mEntryManager, context, new MUSZenlaRexCallback(resultCallback, false, isMtop), new MUSZenlaRexCallback(resultCallback, false, isMtop));
    }

    @MUSMethod
    public void call2(String jsMethod, String postParam, final MUSCallback resultCallback, final MUSCallback initCallback){
        MUSInstance weex = getInstance();
        if(weex == null || weex.getUIContext() == null ){
            return;
        }

        // An empty postParam returns without invoking initCallback, unlike the failures below,
        // which do invoke it.
        if(TextUtils.isEmpty(postParam)){
            return;
        }


        if (mEntryManager == null){
            mIWVWebView = new MUSZenlaRexWebView(weex);
            mEntryManager = new WVPluginEntryManager(weex.getUIContext(), mIWVWebView);
        }

        if (null != mEventListener ){
            mEventListener.setMUSInstance(weex);
        }

        WVCallMethodContext context = new WVCallMethodContext();

        JSONObject jObject;

        try {
            jObject = JSON.parseObject(postParam);
        } catch (Throwable e) {
            MUSLog.w("Invalid param", e);
            // initCallback is invoked with no arguments to signal that the call could not be
            // started.
            initCallback.invoke();
            return;
        }

        filterMtopRequest(jObject, resultCallback);


        if (TextUtils.isEmpty(jsMethod)) {
            initCallback.invoke();
            return;
        }

        if (jsMethod.indexOf(".") == -1) {
            initCallback.invoke();
            return;
        }

        context.webview = mIWVWebView;
        // The split is at the first dot, so "Base.showToast" gives "Base" and "showToast", while
        // "a.b.c" gives "a" and "b.c".
        context.objectName = jsMethod.substring(0, jsMethod.indexOf("."));
        context.methodName = jsMethod.substring(jsMethod.indexOf(".") + 1);
        // The whole postParam string is passed as params, not a field taken from it; the parsed
        // jObject is used only by filterMtopRequest.
        context.params = postParam;

        // Success goes to initCallback and failure to resultCallback, and both results are parsed
        // as JSON first.
        WVJsBridge.getInstance().exCallMethod(mEntryManager, context, new MUSZenlaRexCallback(initCallback, true, false), new MUSZenlaRexCallback(resultCallback, true, false));
    }

    // Currently a no-op.
    private void filterMtopRequest(JSONObject jsonObject, final MUSCallback resultCallback){

    }

    @Override
    @MainThread
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arrive at plugins only after a call has created the manager; before that, only
        // super handles them.
        if(mEntryManager != null) {
            mEntryManager.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Teardown runs in order: the listener drops its instance and leaves the bus, the web view
        // drops its instance, and then the manager is destroyed.
        super.onDestroy();
        if(mEventListener != null){
            mEventListener.destroy();
            EventBus.getInstance().removeEventListener(mEventListener);
        }

        if(mIWVWebView != null){
            mIWVWebView.destroy();
        }

        if(mEntryManager != null){
            mEntryManager.onDestroy();
        }
    }

    public static class MUSWVEventListener implements EventListener {

        private MUSInstance mMUSInstance;

        public void destroy(){
            mMUSInstance = null;
        }

        @Override
        public EventResult onEvent(int eventId, Event event, Object... objects) {
            // Any exception, such as objects[2] not being JSON object text, is swallowed and the
            // message is dropped. onEvent returns null for every event.
            try {
                switch (eventId) {
                    // Event forwarded to the instance as a message: objects[1] is the name, objects[2] the data
                    case 3013:
                        if (objects != null && null != mMUSInstance) {
                            JSONObject data = new JSONObject();

                            // Keys from the parsed objects[2] are copied into a new object. With
                            // fewer than three arguments, an empty object is sent.
                            if (objects.length >= 3) {
                                JSONObject originData = JSON.parseObject(objects[2].toString());
                                Set<String> keys = originData.keySet();
                                for (String key : keys) {
                                    data.put(key,originData.get(key));
                                }
                            }

                            // A null name is sent as the empty string.
                            mMUSInstance.sendInstanceMessage(objects[1]==null ? "" : objects[1].toString(), data);
                        }
                        break;
                    default:
                        break;
                }
            }catch (Exception e){}
            return null;
        }

        public void setMUSInstance(MUSInstance mMUSInstance) {
            this.mMUSInstance = mMUSInstance;
        }
    }
}
