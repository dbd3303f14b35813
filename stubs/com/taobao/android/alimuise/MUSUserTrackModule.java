// Stand-in for the muise engine's "userTrack" script module (com.taobao.android.alimuise
// .MUSUserTrackModule): a template's click, expose, enter and commit calls become UT hits.
package com.taobao.android.alimuise;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.ui.MUSMethod;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

public class MUSUserTrackModule extends MUSModule {

    public MUSUserTrackModule(String moduleName, MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @MUSMethod(uiThread = false)
    public void click(String pageName, String comName, Map<String, String> params) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, comName);
        if (params != null) {
            builder.setProperties(params);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @MUSMethod(uiThread = false)
    public void expose(String pageName, String eventid, String arg1, String arg2, String arg3, Map<String, String> params) {
        send(pageName, eventid, arg1, params);
    }

    @MUSMethod(uiThread = false)
    public void enter(String pageName, String spmUrl, Map<String, String> params) {
        Map<String, String> properties = params == null ? new HashMap<>() : new HashMap<>(params);
        properties.put("spm-url", spmUrl);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getInstance().getUIContext(), properties);
    }

    @MUSMethod(uiThread = false)
    public void commitut(String type, String eventid, String pageName, String comName, String arg1, String arg2,
                         String arg3, JSONObject params) {
        send(pageName, eventid, comName, params == null ? null : toStrings(params));
    }

    @MUSMethod(uiThread = false)
    public void commit(String type, String pageName, String comName, JSONObject params) {
        send(pageName, type, comName, params == null ? null : toStrings(params));
    }

    private static void send(String pageName, String eventId, String label, Map<String, String> params) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(label == null ? eventId : label);
        builder.setEventPage(pageName);
        builder.setProperty("eventId", eventId);
        if (params != null) {
            builder.setProperties(params);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    private static Map<String, String> toStrings(JSONObject params) {
        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            out.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return out;
    }
}
