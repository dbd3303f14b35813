/*
 * Groups the instrumentation and system-handler strategies under one switch. toString returns
 * their JSON, or an empty string if serialization throws.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import h.c.a.f.json.JsonUtil;

public class AopStrategy extends Switch {
    public InstrumentationStrategy instrumentationStrategy;
    public SystemHandlerStrategy sysHandlerStrategy;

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
