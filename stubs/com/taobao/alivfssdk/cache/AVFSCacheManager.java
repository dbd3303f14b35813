// Stand-in for the AVFS file cache SDK's manager (com.taobao.alivfssdk.cache.AVFSCacheManager):
// one cache folder per module in the app's cache dir (null before the app is known).
package com.taobao.alivfssdk.cache;

import android.app.Application;

import java.io.File;

public class AVFSCacheManager {
    private static final AVFSCacheManager INSTANCE = new AVFSCacheManager();
    private static Application sApp;

    public static AVFSCacheManager getInstance() {
        return INSTANCE;
    }

    public static void setApplication(Application app) {
        sApp = app;
    }

    private static Application app() {
        if (sApp == null) {
            try {
                sApp = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
                // No application yet.
            }
        }
        return sApp;
    }

    public AVFSCache cacheForModule(String module, boolean sql) {
        Application app = app();
        if (app == null) {
            return null;
        }
        return new AVFSCache(new File(app.getCacheDir(), "avfs/" + module));
    }
}
