// Stand-in for the APM SDK (com.taobao.application.common.ApmManager): keeps the registered page
// and app-event listeners and hands them what SimpleApmInitiator sees.
package com.taobao.application.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApmManager {
    private static final List<Apm.OnPageListener> PAGE_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<Apm.OnApmEventListener> EVENT_LISTENERS = new CopyOnWriteArrayList<>();

    public static void addPageListener(Apm.OnPageListener listener) {
        PAGE_LISTENERS.add(listener);
    }

    public static void addApmEventListener(Apm.OnApmEventListener listener) {
        EVENT_LISTENERS.add(listener);
    }

    public static void notifyPageChanged(String pageName, int state, long time) {
        for (Apm.OnPageListener listener : PAGE_LISTENERS) {
            listener.onPageChanged(pageName, state, time);
        }
    }

    public static void notifyEvent(int event) {
        for (Apm.OnApmEventListener listener : EVENT_LISTENERS) {
            listener.onEvent(event);
        }
    }
}
