package app.config3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bralelix.shell.MainActivity;
import com.bralelix.shell.MainApplication;
import com.taobao.orange.OrangeConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.env.ProviderRegistry;

/**
 * The app's start initialises the guard shell; once the main screen is up, the remote config it is
 * sent ("remote_app_config", "yap_config") becomes its strategies and is cached in the "tsconfig"
 * preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardStrategiesTest {

    @After
    public void leaveRegistryUninitialized() {
        // Cleared so the next test's start registers its providers afresh.
        ProviderRegistry.initialized = false;
    }

    @Test
    public void remoteConfigBecomesCachedStrategies() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // The main screen brings the app to the foreground, where its supervisor listens.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the posted main-thread work through which the remote config reaches the strategies.
        shadowOf(Looper.getMainLooper()).idle();

        StrategyManager manager = StrategyManager.getInstance();
        // What the app ships for the namespaces reached the strategies and the cache.
        assertTrue(manager.getAopStrategy().isEnabled());
        assertTrue(manager.getMemoryStrategy().enabled);
        // (The yap listener is registered by Tshell's start, once per process; these tests share
        // one, so it is registered again here as Tshell does.)
        OrangeConfigManager.getInstance().registerListener2();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.yapFixConfig.isEnabled());

        // Tshell sets up once per process and these tests share one, so the settings store is
        // bound to this run's application as Tshell binds it at process start.
        AppContext.getInstance().setApplication(app);
        // Clearing the singleton makes getInstance build a new store on the application just set.
        SharedPrefsConfig.instance = null;
        SharedPrefsConfig prefs = SharedPrefsConfig.getInstance();

        // A pushed update replaces the strategy and the cached text.
        Map<String, String> update = new HashMap<>(OrangeConfig.getInstance().getConfigs("remote_app_config"));
        update.put("aopStrategy", "{\"enabled\":false}");
        OrangeConfig.getInstance().updateConfigs("remote_app_config", update);
        // The update reaches the strategy and the cache through posted work. Without idling, the
        // checks below would still see the old value.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, manager.getAopStrategy().isEnabled());
        assertEquals("{\"enabled\":false}", prefs.getString("aopStrategy", ""));

        // A new StrategyManager (the next start) loads the cached strategies.
        StrategyManager reloaded = new StrategyManager();
        assertNotNull(reloaded.getAopStrategy());
        assertEquals(false, reloaded.getAopStrategy().isEnabled());
        assertTrue(reloaded.getMemoryStrategy().enabled);
    }
}
