/*
 * Carries an optional memory statistics switch. isMemoryStatEnabled reads it behind a null guard,
 * and toString renders the object as JSON, falling back to an empty string if that throws.
 */
package com.bralelix.framework.crashreporter.pojo;

import h.c.a.f.json.JsonUtil;
import app.util.Logger;

import java.io.Serializable;

public class HealthStatStrategy implements Serializable {
    public static class MemoryStat extends Switch {}

    public MemoryStat memoryStat;

    private static final String TAG = "HealthStatStrategy";

    public boolean isMemoryStatEnabled() {
        // A missing memoryStat section counts as disabled instead of throwing.
        if(memoryStat != null) {
            return memoryStat.isEnabled();
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        String info = "";
        try {
            info = JsonUtil.toJsonString(this);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return info;
    }
}
