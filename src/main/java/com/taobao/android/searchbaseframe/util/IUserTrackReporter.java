package com.taobao.android.searchbaseframe.util;

import java.util.Map;

/**
 * Debug reporter of tracking data (the UT verify tool).
 */
public interface IUserTrackReporter {
    void beginUtVerify();

    void commitContextData(String scope, String argName, String content);

    /**
     * The same call SFUserTrackReporter forwards once a delegate is installed.
     */
    void commitUtData(String pageName, String arg1, Map<String, String> args, int eventId);

    void flush();

    String getSessionId();

    boolean isInited();

    void realtimeDebug(String debugKey);
}
