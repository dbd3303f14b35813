/*
 * Holds per-version settings and picks the one for a given version string, preferring an exact
 * versionName match over a "*" entry.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import android.text.TextUtils;

import java.util.List;

public class VersionStrategyInfo extends Switch {
    public List<VersionStrategy> versions;

    /**
     * Exact match wins wherever it sits in the list; only if none exists is the first "*" entry
     * returned. Example: versions ["*","1.0"] with "1.0" gives the "1.0" entry, with "2.0" gives
     * "*". An empty version or null list returns null even when "*" exists.
     */
    public VersionStrategy getVersionStrategy(String version) {
        VersionStrategy vs = null;
        if (!TextUtils.isEmpty(version)) {
            if (versions != null) {
                for (int i = 0; i < versions.size(); i++) {
                    vs = versions.get(i);
                    if (vs != null && version.equals(vs.versionName)) {
                        break;
                    }
                    else {
                        vs = null;
                    }
                }

                // 如果一个都没有匹配
                // 添加一个同时兼容 * 符号
                if (vs == null) {
                    for (int i = 0; i < versions.size(); i++) {
                        vs = versions.get(i);
                        if (vs != null && "*".equals(vs.versionName)) {
                            break;
                        }
                        else {
                            vs = null;
                        }
                    }
                }
            }
        }
        return vs;
    }
}
