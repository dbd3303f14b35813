// Stand-in for the search A/B bucket SDK (com.taobao.search.rainbow.Rainbow): no experiment
// service can be reached, so every page is in no bucket.
package com.taobao.search.rainbow;

import android.app.Application;

public final class Rainbow {
    private Rainbow() {
    }

    public static void init(String appVersion, String utdid, Application application) {
    }

    public static String getBucketIdsFromCache() {
        return "";
    }

    public static String getTestBucketIDFromCache(String key) {
        return "";
    }
}
