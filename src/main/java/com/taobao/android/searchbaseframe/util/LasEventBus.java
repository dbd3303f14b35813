package com.taobao.android.searchbaseframe.util;

import i.a.a.c_2;

/**
 * Makes the core-wide event bus that monitors and trackers listen on.
 */
public class LasEventBus {
    /**
     * Each call returns a new instance; nothing is shared between calls.
     */
    public static c_2 create() {
        return new c_2();
    }
}
