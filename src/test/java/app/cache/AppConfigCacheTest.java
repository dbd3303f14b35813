package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bralelix.shell.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.env.ProviderRegistry;

/**
 * The app's cache keeps values per group in SQLite ("cache.db"), writing them behind once more
 * than five wait, and each group's entries expire after the group's time.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigCacheTest {

    @After
    public void leaveRegistryUninitialized() {
        // Cleared so the next test's start registers its providers afresh.
        ProviderRegistry.initialized = false;
    }

    @Test
    public void entriesAreStoredAndExpirePerGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        AppConfigCache cache = AppConfigCache.getInstance();

        cache.put("RECHARGE", "plans", "[10,20]");
        cache.put("CURRENCY", "rates", "{\"EUR\":0.9}");
        cache.put("ADDRESS", "default", "Calle 1");
        // Waiting entries are answered before they are written.
        assertEquals("[10,20]", cache.get("RECHARGE", "plans"));
        // This sixth waiting entry is more than five, so the batch is written and cache.db must
        // exist.
        cache.put("HOMEPAGE", "floors", "[]");
        cache.put("WISHLIST", "items", "[1]");
        cache.put("ORDER_LIST", "page1", "[]");
        assertTrue(app.getDatabasePath("cache.db").exists());

        // Slightly over one second, so any entry with a zero-second lifetime has expired.
        Thread.sleep(1100);
        // RECHARGE expires at once (0 s); the others keep for days.
        assertNull(cache.get("RECHARGE", "plans"));
        assertEquals("{\"EUR\":0.9}", cache.get("CURRENCY", "rates"));
        assertEquals("Calle 1", cache.get("ADDRESS", "default"));
        // An unknown key in a known group gives null.
        assertNull(cache.get("CURRENCY", "missing"));
    }
}
