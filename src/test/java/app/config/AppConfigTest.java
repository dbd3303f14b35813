package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.bralelix.shell.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config2.ConfigHelper;
import app.config2.ConfigManager;
import app.env.AppInfoProvider;
import app.env.ProviderRegistry;

/**
 * At attach the ConfigHelper task hands the environment's config to ConfigManager; the other parts
 * read it through ConfigHelper and the app info provider.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @After
    public void leaveRegistryUninitialized() {
        // Cleared so the next test's start registers its providers afresh.
        ProviderRegistry.initialized = false;
    }

    @Test
    public void startSetsTheAppConfigThatOtherPartsRead() {
        assertNotNull((MainApplication) RuntimeEnvironment.getApplication());
        ConfigManager manager = ConfigManager.getInstance();
        // ConfigHelper and ConfigManager are one instance, so config set through either is seen by
        // both.
        assertSame(manager, ConfigHelper.getInstance());
        assertNotNull(manager.getAppConfig());
        assertFalse(ConfigHelper.getInstance().appConfig.isDebug());
        String appKey = manager.getConfigInfo().getAppKey();
        assertNotNull(appKey);
        // The app key is read three ways: config info, primary key and the app info provider. All
        // three must agree.
        assertEquals(appKey, manager.getConfigInfo().getPrimaryKey());
        assertEquals(appKey, ProviderRegistry.getProvider(AppInfoProvider.class).getAppKey());
    }
}
