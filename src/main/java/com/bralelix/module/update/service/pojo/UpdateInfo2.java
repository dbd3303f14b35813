package com.bralelix.module.update.service.pojo;

import com.alibaba.fastjson.JSONObject;

/**
 * A newer version as the server describes it. content holds "title" and "detail"; mode 1 is a
 * forced update; remindPeriod is in seconds.
 */
public class UpdateInfo2 {
    public String versionCode;
    public String type;
    public int mode;
    public long remindPeriod;
    public String url;
    public String downloadUrl;
    public JSONObject content;
    public String title;
    public String details;

    public boolean isForce() {
        // Any other mode, including the default 0, counts as not forced.
        return mode == 1;
    }

    public boolean isBeta() {
        // The comparison ignores case. A null type is not beta.
        return "beta".equalsIgnoreCase(type);
    }
}
