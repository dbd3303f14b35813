/*
 * Switches the same per-SDK check on for ActivityThread handling: the strategy is active for a
 * level only when its own switch and the OsStrategy entry with that sdkVersion are both enabled.
 * The JSON toString returns an empty string on failure.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import h.c.a.f.json.JsonUtil;

import java.util.List;

public class ActivityThreadHandlerStrategy extends Switch{
    public List<OsStrategy> osStrategy;

    /**
     * First non-null entry with an equal sdkVersion, or null when the list is null or nothing
     * matches.
     */
    private OsStrategy getOsStrategy(int sdkVersion) {
        OsStrategy result = null;
        OsStrategy strategy;
        if (osStrategy != null) {
            for (int j = 0;j < osStrategy.size();j++) {
                strategy = osStrategy.get(j);
                if (strategy != null && sdkVersion == strategy.getSdkVersion()) {
                    result = strategy;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * A level with no entry counts as disabled, and a disabled outer switch makes every level
     * false.
     */
    public boolean isSdkVersionEnabled(int sdkVersion) {
        if (isEnabled()) {
            OsStrategy tmp = getOsStrategy(sdkVersion);
            if (tmp != null && tmp.isEnabled()) {
                return true;
            }
        }
        return false;
    }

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
