/*
 * Decides per Android SDK level whether a window-callback proxy strategy applies. It combines this
 * object's own switch with a per-version OsStrategy entry from osStrategy, and toString serializes
 * it to JSON.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import h.c.a.f.json.JsonUtil;

import java.util.List;

/**
 * WindowCallback相关策略
 */

public class WindowCallbackProxyStrategy extends Switch {

    public List<OsStrategy> osStrategy;

    private OsStrategy getOsStrategy(int sdkVersion) {
        if (osStrategy != null) {
            for (int i = 0; i < osStrategy.size(); i++) {
                OsStrategy strategy = osStrategy.get(i);
                if (strategy != null) {
                    if (sdkVersion == strategy.getSdkVersion()) {
                        return strategy;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True only when this switch and the entry for exactly this version both report enabled. For
     * example, with entries for 28 and 29, asking for 30 finds no entry and returns false.
     */
    public boolean isSdkVersionEnabled(int sdkVersion) {
        if (isEnabled()) {
            OsStrategy strategy = getOsStrategy(sdkVersion);
            if (strategy != null && strategy.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        String ret = "";
        try {
            ret = JsonUtil.toJsonString(this);
        } catch (Throwable t) {

        }
        return ret;
    }
}
