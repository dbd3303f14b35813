/*
 * One version's settings: its versionName, which may be "*" as a fallback for VersionStrategyInfo,
 * plus white and black page lists.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import java.util.List;

public class VersionStrategy extends Switch {
    public String versionName;
    public List<String> whitePageList;
    public List<String> blackPageList;

    public List<String> getBlackPageList() {
        return blackPageList;
    }

    public String getVersionName() {
        return versionName;
    }

    public List<String> getWhitePageList() {
        return whitePageList;
    }
}
