/*
 * Reports named analytics events for the Yap configuration and execution lifecycle through
 * EventTracker. Each method sends exactly one fixed event name with a fresh, empty parameter map.
 * The class keeps no state and enforces no call order, so callers decide when each stage is
 * reported. A new event type needs its own method and name.
 */
package com.bralelix.turtle.base.util;

import app.framework.monitor.config.trace.EventTracker;
import java.util.HashMap;

/**
 * YapTrackUtil用于埋点
 */

public class YapTrackUtil {

    public static void trackYapConfigLoadedEvent() {
        EventTracker.trackEvent("yap_config_loaded", new HashMap<String, String>());
    }

    /**
     * YAP真正加载配置
     */
    public static void trackYapConfigRealLoadedEvent() {
        EventTracker.trackEvent("yap_config_real_loaded", new HashMap<String, String>());
    }

    public static void trackYapExecuteEndEvent() {
        EventTracker.trackEvent("yap_execute_end", new HashMap<String, String>());
    }

    public static void trackYapExecuteFailedEvent() {
        EventTracker.trackEvent("yap_execute_failed", new HashMap<String, String>());
    }

    public static void trackYapExecuteStartEvent() {
        EventTracker.trackEvent("yap_execute_start", new HashMap<String, String>());
    }

    public static void trackYapExecuteSuccessEvent() {
        EventTracker.trackEvent("yap_execute_success", new HashMap<String, String>());
    }

    public static void trackYapInitEvent() {
        EventTracker.trackEvent("yap_init_event", new HashMap<String, String>());
    }

    public static void trackYapJSExecuteSuccessEvent() {
        EventTracker.trackEvent("yap_js_execute_success", new HashMap<String, String>());
    }
}
