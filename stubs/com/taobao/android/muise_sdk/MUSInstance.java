// Stand-in for the muise engine's instance contract (com.taobao.android.muise_sdk.MUSInstance),
// as MUSDKInstance implements it and its callers use it.
package com.taobao.android.muise_sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface MUSInstance {
    void addInstanceEnv(String key, String value);

    void destroy();

    void execute(MUSValue[] args);

    void fireEventOnNode(int nodeId, String eventName, JSONObject args);

    void fireNativeEvent(String eventName, String data);

    MUSContext getContext();

    Object getExecuteContext();

    int getInstanceId();

    MUSMonitorInfo getMonitorInfo();

    String getNativeState(String name);

    double getPerformance(int index);

    IMUSRenderListener getRenderListener();

    View getRenderRoot();

    int getRootHeight();

    int getRootWidth();

    Object getTag(String key);

    Context getUIContext();

    void initWithData(byte[] binary, Uri url);

    void initWithUrl(Uri urlObject);

    void invokeCallback(int callbackId, MUSValue[] args, boolean keep);

    boolean isDestroyed();

    boolean isDisplayed();

    boolean isInvalid();

    boolean isPrepared();

    boolean isRenderCalled();

    boolean isUIReady();

    void onActivityPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityResume();

    void prepare(byte[] binary, Map<String, String> options);

    void refresh(JSONObject data, Map<String, String> options);

    void register(JSONArray libs, String url);

    void registerExecuteListener(IMUSExecuteListener listener);

    void registerNativeEventCallback(String stateName, NativeEventCallback callback);

    void registerNativeStateListener(String stateName, OnNativeStateChangeListener listener);

    void registerRenderListener(IMUSRenderListener listener);

    void removeNativeEventCallback(String stateName, NativeEventCallback callback);

    void removeRenderListener();

    void render(JSONObject data, Map<String, String> options);

    void renderByUrl(String tplUrl, String bundleUrl, JSONObject data, Map<String, String> options);

    void sendInstanceMessage(String toUrl, String msgName, JSONObject args);

    void sendInstanceMessage(String msgName, JSONObject args);

    void setExecuteContext(Object context);

    void setMonitorDetailDims(String key, String val);

    void setMonitorDetailTime(String key, long time);

    void setTag(String key, Object object);

    void switchToBackground();

    boolean switchToForeground();

    void unregisterNativeStateListener(String stateName, OnNativeStateChangeListener listener);

    void updateContainerSize(float width, float height, boolean isRTL);

    void updateNativeState(String name, String val);

    void updateContainerSize(float width, float height);

    interface OnNativeStateChangeListener {
        void onNativeStateChange(String name, String value);
    }

    interface NativeEventCallback {
        void onNativeEvent(String eventName, String data);
    }
}
