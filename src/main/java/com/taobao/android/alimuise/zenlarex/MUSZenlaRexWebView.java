/*
 * Implements NavRequest on top of a MUSInstance, so bridge plugins get a context, a view, a user
 * agent and an event channel. fireEvent becomes an instance message; most other navigation and
 * script methods do nothing. destroy clears the instance, after which fireEvent does nothing and
 * getContext falls back to the application.
 */
package com.taobao.android.alimuise.zenlarex;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSEnvironment;
import com.taobao.android.muise_sdk.MUSInstance;

import java.util.Set;

import app.router.NavRequest;

/**
 * Minimal NavRequest for ZenlaRex plugins. Most navigation and script methods do nothing, and
 * _post returns false without running the action.
 */
public class MUSZenlaRexWebView implements NavRequest {
    private static final String TAG = "WXZenlaRexWebView";

    /**
     * Holds the value from setDataOnActive for getDataOnActive; it is null until set.
     */
    private String mDataOnActive = null;

    private MUSInstance mMusInstance;

    public MUSZenlaRexWebView(MUSInstance instance) {
        super();
        mMusInstance = instance;
    }

    @Override
    public Context _getContext() {
        return getContext();
    }

    @Override
    public boolean _post(Runnable action) {
        return false;
    }

    public void destroy(){
        mMusInstance = null;
    }

    @Override
    public void addJsObject(String name, Object obj) {

    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public void clearCache() {

    }

    @Override
    public void evaluateJavascript(final String jsCallBack) {

    }

    @Override
    public void evaluateJavascript(String jsCallBack, ValueCallback<String> resultCallback) {

    }

    @Override
    public void fireEvent(String event, String args) {
        JSONObject data = new JSONObject();

        // The field is read once into a local, so a concurrent destroy cannot null it between the
        // check and the send.
        MUSInstance instance = mMusInstance;
        if (instance == null) {
            return;
        }

        // Values are copied as strings through getString, so {"n":1} is delivered as {"n":"1"}.
        // Text that parses to something other than an object makes the cast throw.
        JSONObject originData = (JSONObject) JSON.parse(args);
        if (originData != null) {
            Set<String> keys = originData.keySet();
            for (String key : keys) {
                data.put(key,originData.getString(key));
            }
        }

        instance.sendInstanceMessage(event,data);
    }

    @Override
    public Context getContext() {
        if (null == mMusInstance) {
            // With no instance, including after destroy, the context falls back to the
            // application.
            return MUSEnvironment.getApplication();
        }

        return mMusInstance.getUIContext();
    }

    @Override
    public String getDataOnActive() {
        return mDataOnActive;
    }

    @Override
    public Object getJsObject(String name) {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getUserAgentString() {
        // The user agent is read from the engine config, group "system", key "userAgent".
        return MUSEnvironment.getConfig("system", "userAgent");
    }

    @Override
    public View getView() {

        return mMusInstance.getRenderRoot();
    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void loadUrl(String url) {

    }

    public void refresh() {

    }

    @Override
    public void setDataOnActive(String data) {
        mDataOnActive = data;
    }

    public void setUserAgentString(String userAgent) {

    }

    @Override
    public void showLoadingView() {

    }
}
