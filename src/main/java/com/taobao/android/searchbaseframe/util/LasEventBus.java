package com.taobao.android.searchbaseframe.util;

import de.greenrobot.event.EventBus;

/**
 * Makes the core-wide event bus that monitors and trackers listen on.
 */
public class LasEventBus {
    public static EventBus create() {
        return new EventBus();
    }
}
