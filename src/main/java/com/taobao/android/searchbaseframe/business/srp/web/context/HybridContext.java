/*
 * Starts an MtopWVPlugin "send" call through the WindVane bridge before the page asks for the same
 * data, then gives the stored result to whoever claims it later. checkPreRequest checks the
 * preload config and picks a sub-config by the URL's nx_preload_key, falling back to "default".
 * PendingRequest.send fills ${query} placeholders with the URL's query parameters as JSON and
 * fires the call. The PendingRequest kept in mRequest records the outcome. A later caller checks
 * it with match and isTimeout, then onJSCalled either delivers a finished result at once or waits
 * for onRequestDone.
 */
package com.taobao.android.searchbaseframe.business.srp.web.context;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.android.searchbaseframe.business.srp.web.WVEntryProvider;
import com.taobao.android.searchbaseframe.util.SearchUrlUtil;

import app.router.NavRequest;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HybridContext {

    /**
     * Used both as the key of the preload section in the config and as a flag that parseParam
     * writes into the outgoing param.
     */
    private static final String NX_PRELOAD_KEY = "nx_preload";

    /**
     * For a URL carrying nx_preload_key=abc this returns config.nx_preload.abc, and otherwise
     * config.nx_preload.default. A missing section or key throws inside the try, and the method
     * returns null.
     */
    private JSONObject getPreCallConfig(String url, @NonNull JSONObject preLoadConfig) {
        try {
            Map<String, String> params = SearchUrlUtil.getParamsFromUrl(url);
            String nx_preload_key = params.get("nx_preload_key");
            if (!TextUtils.isEmpty(nx_preload_key)) {
                return preLoadConfig.optJSONObject(NX_PRELOAD_KEY).getJSONObject(nx_preload_key);
            } else {
                return preLoadConfig.optJSONObject(NX_PRELOAD_KEY).getJSONObject("default");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void preCall(String url, JSONObject preLoadConfig) {
        mRequest = PendingRequest.send(this, getAndroidContext(), url, preLoadConfig);
    }

    /**
     * optString turns any non-null value into text, so an nx_preload object also counts, as its
     * JSON text.
     */
    private boolean usingPreCall(JSONObject preLoadConfig) {
        if (preLoadConfig == null){
            return false;
        }
        return !TextUtils.isEmpty(preLoadConfig.optString(NX_PRELOAD_KEY));
    }

    public void checkPreRequest(String url, JSONObject preLoadConfig) {
        if (preLoadConfig != null && usingPreCall(preLoadConfig)) {
            // If the sub-config lookup fails, send receives null and returns null, so mRequest is
            // reset to null rather than keeping an older request.
            preCall(url, getPreCallConfig(url, preLoadConfig));
        }
    }

    /**
     * The latest pre-request. It is replaced on each checkPreRequest that passes usingPreCall, and
     * it is null when none was sent.
     */
    private PendingRequest mRequest = null;


    public PendingRequest getRequest() {
        return mRequest;
    }

    /**
     * send only fires when this context implements WVEntryProvider, because it takes the plugin
     * entry manager from it.
     */
    public abstract Context getAndroidContext();
    /**
     * Written into the request's param as nxtype, so match only succeeds when the page's params
     * carry the same nxtype.
     */
    public abstract String getPreRequestType();

    public void onStart() {}
    public void onStop() {}


    // 预加载请求封装
    public static class PendingRequest {

        private static final String MTOP_PLUGIN = "MtopWVPlugin";
        private static final String MTOP_METHOD = "send";

        private JSONObject mPreRequestParams;

        public interface RequestCallback {
            void onSucc(Object result);
            void onFail(Object result);
        }

        /**
         * Only one callback is kept. A later onJSCalled replaces an earlier one.
         */
        private RequestCallback mJSCallback;

        /**
         * The "param" object of the filled config. match compares against a copy of it, so this
         * object itself is never altered there.
         */
        private JSONObject mInnerParam;
        /**
         * JSON text of the URL's query parameters. A config string equal to it marks a value that
         * compare parses and compares as JSON.
         */
        private String mReplacer;
        /**
         * Set when send builds the request. isTimeout measures from here.
         */
        private long mCalledTime = 0;
        private boolean mSucc = false;
        private Object mData;
        /**
         * Set together with mSucc and mData before onRequestDone runs, so an onJSCalled that comes
         * after completion can still deliver the result.
         */
        private boolean mRequestDone = false;

        /**
         * Deep equality over two JSON objects. A key missing from other makes get throw. A string
         * pair whose second value equals mReplacer is compared as parsed JSON, and the remaining
         * keys are still checked.
         */
        private boolean compare(JSONObject jsonObject, JSONObject other) throws JSONException {
            if (jsonObject.length() != other.length()) {
                return false;
            }

            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                Object otherValue = other.get(key);
                if (value instanceof JSONArray && otherValue instanceof JSONArray) {
                    if (!compare((JSONArray) value, (JSONArray) otherValue)) {
                        return false;
                    }
                } else if (value instanceof JSONObject && otherValue instanceof JSONObject) {
                    if (!compare((JSONObject)value, (JSONObject)otherValue)) {
                        return false;
                    }

                } else if (value instanceof String && otherValue instanceof String && otherValue.equals(mReplacer)) {
                    try {
                        if (!compare(new JSONObject((String)value), new JSONObject((String)otherValue))) {
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    // Plain equals also covers numbers. An Integer 1 and a Double 1.0, or 1 and
                    // "1", do not match.
                    if (!value.equals(otherValue)) {
                        return false;
                    }
                }

            }

            return true;
        }

        /**
         * Applies the same rules as the object version element by element, so the order of the
         * elements matters.
         */
        private boolean compare(JSONArray jsonArray, JSONArray other) throws JSONException {
            if (jsonArray.length() != other.length()) {
                return false;
            }

            for (int i = 0; i < jsonArray.length(); ++i) {
                Object value = jsonArray.get(i);
                Object otherValue = other.get(i);
                if (value instanceof JSONArray && otherValue instanceof JSONArray) {
                    if (!compare((JSONArray) value, (JSONArray) otherValue)) {
                        return false;
                    }
                } else if (value instanceof JSONObject && otherValue instanceof JSONObject) {
                    if (!compare((JSONObject)value, (JSONObject)otherValue)) {
                        return false;
                    }

                } else if (value instanceof String && otherValue instanceof String && otherValue.equals(mReplacer)) {
                    try {
                        if (!compare(new JSONObject((String)value), new JSONObject((String)otherValue))) {
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    if (!value.equals(otherValue)) {
                        return false;
                    }
                }

            }

            return true;
        }

        /**
         * Query "?q=shoes&page=2" gives {"q":"shoes","page":"2"}. For a repeated name only its
         * first value is kept. A URL with no query gives {}. Uri throws for opaque URIs, and that
         * case returns null.
         */
        private static JSONObject getReplacer(String url) {
            try {
                Uri uri = Uri.parse(url);
                Set<String> queryNames = uri.getQueryParameterNames();
                JSONObject jo = new JSONObject();
                for (String key : queryNames) {
                    jo.put(key, uri.getQueryParameter(key));
                }
                return jo;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Works on the config's text. The quoted token "${query}" becomes the raw JSON object, so
         * {"data":"${query}"} turns into {"data":{"q":"shoes"}}, while "${queryString}" becomes
         * the same JSON as a quoted string. quoteReplacement stops $ or \ in the query from being
         * read as group references.
         */
        private static JSONObject parseParam(HybridContext context, String query, JSONObject config) {
            String jsonStr = config.toString();
            try {
                jsonStr = jsonStr
                    .replaceAll("\"\\$\\{query\\}\"", Matcher.quoteReplacement(query))
                    .replaceAll("\"\\$\\{queryString\\}\"", Matcher.quoteReplacement(JSONObject.quote(query)));
                JSONObject root = new JSONObject(jsonStr);
                // A config without a "param" object throws here, and the method returns null.
                JSONObject param = root.getJSONObject("param");
                param.put("nxtype", context.getPreRequestType());
                param.put("nx_preload", "1");
                return root;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Returns null when url or param is null, when webContext is not a WVEntryProvider, when
         * the URL cannot be parsed, or when the filled config has no "param" object. Otherwise it
         * returns at once, and one of the two callbacks later completes the request.
         */
        public static PendingRequest send(HybridContext context, Context webContext, String url, JSONObject param) {
            if (url == null || param == null){
                return null;
            }
            if (!(webContext instanceof WVEntryProvider)) {
                return null;
            }
            final JSONObject replacer = getReplacer(url);
            if (replacer == null){
                return null;
            }
            final String replacerString = replacer.toString();

            // param now holds the filled config, with nxtype and nx_preload added, and not the
            // caller's object.
            param = parseParam(context, replacerString, param);

            if (param == null || param.optJSONObject("param") == null){
                return null;
            }

            PendingRequest r = new PendingRequest();
            final PendingRequest request = r;

            request.mCalledTime = System.currentTimeMillis();
            request.mPreRequestParams = param;
            request.mInnerParam = param.optJSONObject("param");
            request.mReplacer = replacerString;

            WVCallMethodContext wVCallMethodContext = new WVCallMethodContext();

            wVCallMethodContext.objectName = MTOP_PLUGIN;
            wVCallMethodContext.methodName = MTOP_METHOD;
            // The bridge only gets a NavRequest wrapping webContext, with no real view or URL.
            wVCallMethodContext.webview = new MyIWVWebView(webContext);
            wVCallMethodContext.params = param.toString();

            WVPluginEntryManager callback = ((WVEntryProvider)webContext).getEntry();

            WVJsBridge.getInstance().exCallMethod(callback, wVCallMethodContext, new IJsApiFailedCallBack() {
                @Override
                public void fail(String s) {
                    request.mSucc = false;
                    // On failure the raw string from the bridge is kept as the data.
                    request.mData = s;
                    request.mRequestDone = true;
                    request.onRequestDone();
                }
            }, new IJsApiSucceedCallBack() {
                @Override
                public void succeed(String s) {
                    Object result = s;
                    try {
                        // Success text is parsed with fastjson where possible. Text that is not
                        // JSON stays as the plain string.
                        result = JSON.parse(s);
                    } catch (Exception e){
                        // pass
                    }
                    request.mSucc = true;
                    request.mData = result;
                    request.mRequestDone = true;
                    request.onRequestDone();
                }
            });

            return request;
        }

        public boolean isTimeout() {
            // 100 * 1000 ms, that is 100 seconds after send.
            return (System.currentTimeMillis() - mCalledTime) >= 100 * 1000;
        }

        public boolean match (String params) {
            try {
                JSONObject requestParams = new JSONObject(params);
                // The round trip through text gives a separate copy, so removing nx_preload leaves
                // mInnerParam intact for later calls. nx_preload is dropped because parseParam
                // added it and the page's own params do not have it.
                JSONObject orginParams = new JSONObject(mInnerParam.toString());
                orginParams.remove("nx_preload");
                return compare(requestParams, orginParams);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * With no callback yet the result just stays in the fields until onJSCalled picks it up.
         */
        private void onRequestDone() {
            RequestCallback callback = mJSCallback;
            if (callback == null) {
                return;
            }
            if (mSucc) {
                callback.onSucc(mData);
            } else {
                callback.onFail(mData);
            }
        }

        /**
         * Stores c first so a request still running reaches it through onRequestDone. If the
         * request is already done, c is called here right away.
         */
        public void onJSCalled(RequestCallback c) {
            mJSCallback = c;
            if (!mRequestDone) {
                return;
            }
            if (mSucc) {
                c.onSucc(mData);
            } else {
                c.onFail(mData);
            }
        }
    }

    /**
     * Satisfies NavRequest for the bridge call. Only getContext returns real data, and every other
     * method returns null, false, "" or does nothing.
     */
    public static class MyIWVWebView implements NavRequest {

        public Context mContext;

        public MyIWVWebView(Context context) {
            mContext = context;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        /**
         * Unlike getContext this returns null, not the stored context.
         */
        @Override
        public Context _getContext() {
            return null;
        }

        @Override
        public boolean _post(Runnable runnable) {
            return false;
        }

        @Override
        public String getUrl() {
            return "";
        }

        @Override
        public View getView() {
            return null;
        }

        @Override
        public void showLoadingView() {

        }

        @Override
        public void hideLoadingView() {

        }

        @Override
        public void loadUrl(String s) {

        }

        @Override
        public void setDataOnActive(String s) {

        }

        @Override
        public String getDataOnActive() {
            return null;
        }

        @Override
        public void fireEvent(String s, String s1) {

        }

        @Override
        public void evaluateJavascript(String s) {

        }

        @Override
        public void evaluateJavascript(String s, ValueCallback<String> valueCallback) {

        }

        @Override
        public String getUserAgentString() {
            return "";
        }

        public void refresh() {

        }

        @Override
        public boolean back() {
            return false;
        }

        @Override
        public void addJsObject(String s, Object o) {

        }

        @Override
        public Object getJsObject(String s) {
            return null;
        }

        @Override
        public void clearCache() {

        }

        public void setUserAgentString(String ua) {

        }
    }
}
