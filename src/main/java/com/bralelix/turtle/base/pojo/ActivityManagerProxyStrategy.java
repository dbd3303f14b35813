/*
 * Gates a feature per Android SDK level. Both this object's own switch and the OsStrategy entry
 * whose sdkVersion equals the running level must be enabled. A missing entry counts as off, and
 * toString renders the object as JSON.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import h.c.a.f.json.JsonUtil;

import java.util.List;

public class ActivityManagerProxyStrategy extends Switch{
    public List<OsStrategy> osStrategy;

    /**
     * Returns the first non-null entry with an equal sdkVersion, or null if the list is null or
     * has no such entry.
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
     * Example: entries for 28 (enabled) and 29 (disabled) give true for 28, false for 29 and false
     * for 30, which has no entry; if this strategy's own switch is off the answer is false
     * whatever the entries say.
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
