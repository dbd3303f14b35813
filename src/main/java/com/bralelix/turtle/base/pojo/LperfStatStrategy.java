/*
 * Combines a VersionStrategyInfo with the per-SDK switch check. isSdkVersionEnabled is true only
 * when this strategy and the OsStrategy entry for the given sdkVersion are both enabled. toString
 * returns JSON or an empty string.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import h.c.a.f.json.JsonUtil;

import java.util.List;

public class LperfStatStrategy extends Switch{
    public VersionStrategyInfo versionStrategy;

    public List<OsStrategy> osStrategy;

    /**
     * First non-null entry with an equal sdkVersion, or null if the list is null or none match.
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

    public VersionStrategyInfo getVersionStrategy() {
        return versionStrategy;
    }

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
