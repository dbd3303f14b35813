/*
 * UT plugin that copies each dispatched event whose id it attends to into SFUserTrackReporter. It
 * then lets UT continue with the base plugin's result.
 */
package com.taobao.android.xsearchplugin.unidata.utverify;

import com.taobao.android.searchbaseframe.util.SFUserTrackReporter;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.Map;

public class SimpleUtVerifyPlugin extends UTPlugin {

    private static final String TAG = "SearchUTPlugin";

    /**
     * 关注的指令事件ID
     */
    @Override
    public int[] getAttentionEventIds() {
        // UT consults this list to pick which events this plugin sees. Of these ids,
        // SFUserTrackUtil sends 2101 and 2201.
        return new int[]{
                2201,
                2001,
                2101,
        };
    }

    @Override
    public Map<String, String> onEventDispatch(String pageName, int eventId, String arg1, String arg2,
                                               String arg3, Map<String, String> args) {
        // The event is reported before delegating, so the recorded args are those UT passed in and
        // not any map the base returns.
        SFUserTrackReporter.getInstance().commitUtData(pageName, arg1, args, eventId);
        return super.onEventDispatch(pageName, eventId, arg1, arg2, arg3, args);
    }

}
