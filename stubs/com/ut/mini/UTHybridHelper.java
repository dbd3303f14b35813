// Stand-in for the UT analytics SDK (com.ut.mini.UTHybridHelper): H5 pages' tracking calls become
// hits on the default tracker.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHybridHelper {
    private static final UTHybridHelper INSTANCE = new UTHybridHelper();
    private volatile String h5Url;

    public static UTHybridHelper getInstance() {
        return INSTANCE;
    }

    public void setH5Url(String url) {
        h5Url = url;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void h5UT(Map<String, String> data, Object page) {
        send(data);
    }

    public void h5UT2(Map<String, String> data, Object page) {
        send(data);
    }

    private void send(Map<String, String> data) {
        if (data == null) return;
        Map<String, String> hit = new HashMap<>(data);
        if (h5Url != null && !hit.containsKey("url")) hit.put("url", h5Url);
        UTAnalytics.getInstance().getDefaultTracker().send(hit);
    }
}
