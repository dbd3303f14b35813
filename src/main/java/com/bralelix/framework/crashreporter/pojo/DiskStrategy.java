/*
 * Pairs a disk statistics rule with a disk operation rule under one switch; toString renders the
 * whole object as JSON.
 */
package com.bralelix.framework.crashreporter.pojo;

import h.c.a.f.json.JsonUtil;
import app.util.Logger;

public class DiskStrategy extends Switch {
    public DiskStatStrategy diskStat;
    public DiskOpStrategy diskOp;

    private static final String TAG = "DiskStrategy";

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
