/*
 * Wraps a VersionStrategyInfo for per-version lookups under one switch; toString returns JSON, or
 * an empty string on failure.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import h.c.a.f.json.JsonUtil;

public class EmasStatStrategy extends Switch{
    public VersionStrategyInfo versionStrategy;

    @Override
    public String toString() {
        try {
            return JsonUtil.toJsonString(this);
        }
        catch(Throwable e) {
            // ignore
        }
        return "";
    }
}
