package com.bralelix.shell;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import app.cache.AppConfigCache;
import app.home.cache.HomeCache;
import app.launch.tasks.AppTaskProvider;
import floor.cache.FloorCacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * HomePreRequest: the home floors that the last visit cached are read ahead of the home tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePreRequestTest {

    @Test
    public void cachedHomeFloorsAreReadAhead() throws Exception {
        // The page is stored under this key, so the test passes only if the task reads the same
        // key.
        String key = FloorCacheManager.INSTANCE.buildCacheKey("home");
        // Nothing cached at this start.
        assertNull(HomeCache.Companion.getCache());

        // What the last visit of the home tab stored, as the next start reads it.
        String page = "{\"success\":true,\"data\":{\"hierarchy\":{\"root\":\"home\"}}}";
        // Stored as UTF-8 bytes in the "home" group, the way the task reads it back.
        AppConfigCache.getInstance().put("home", key, page.getBytes(StandardCharsets.UTF_8), 0);
        runTaskAndWait();
        JSONObject cached = HomeCache.Companion.getCache();
        assertEquals("home", cached.getJSONObject("data").getJSONObject("hierarchy").getString("root"));
    }

    /**
     * The task may fill the cache off the test thread. This polls every 20 ms for up to 60 s. On
     * timeout it returns quietly, and the caller then fails on the null cache.
     */
    private static void runTaskAndWait() throws InterruptedException {
        new AppTaskProvider().provideTask("HomePreRequest").execute();
        long end = System.currentTimeMillis() + 60000;
        while (HomeCache.Companion.getCache() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }
}
