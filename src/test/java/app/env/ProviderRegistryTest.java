package app.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.bralelix.common.env.EnvConfig;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.base.AppGlobals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProviderRegistryTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the app's start sets it before anything asks for the channel
        AppGlobals.setAppContext(app);
        // Clear the static flag so this test's init does its registration; the registry would
        // otherwise keep the state from an earlier test's init.
        ProviderRegistry.initialized = false;
    }

    @Test
    public void initRegistersProvidersAndReadsEnvFromPreference() {
        // commit() returns after the write, so init reads mode 2, which maps to EnvConfig.TEST
        // below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("networkEnv", 2).commit();
        ProviderRegistry.getInstance().init(app);

        EnvProvider env = ProviderRegistry.getProvider(EnvProvider.class);
        assertSame(EnvConfig.TEST, env.getEnvConfig());
        assertTrue(env.isTestEnv());
        assertFalse(env.isPreEnv());
        assertNotNull(ProviderRegistry.getProvider(VersionProvider.class));
        AppInfoProvider appInfo = ProviderRegistry.getProvider(AppInfoProvider.class);
        assertEquals("play", appInfo.getChannel());
        AppIdentityProvider identity = ProviderRegistry.getProvider(AppIdentityProvider.class);
        assertNotNull(identity.getDeviceId());
        // The device id is stable: asking twice gives the same value.
        assertEquals(identity.getDeviceId(), identity.getDeviceId());
        assertTrue(ProviderRegistry.getProvider(FeatureProvider.class).isEnabled());
        assertSame(app, env.getContext());
    }

    @Test
    public void unknownEnvModeFallsBackToOnlineAndProvidersGivenToInitAreRegistered() {
        // 7 matches no known mode, so the registry falls back to EnvConfig.ONLINE.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("networkEnv", 7).commit();
        LocaleProvider locale = new LocaleProvider() {
            public String getAppLanguage() { return "en"; }
            public String getAppRegion() { return "US"; }
            public String getAppName() { return "app"; }
            public String getAppCurrencyCode() { return "USD"; }
            public String getTimezone() { return "UTC"; }
            public String getAppVersion() { return "1"; }
            public boolean isDebugMode() { return false; }
            public android.content.Context getContext() { return null; }
        };
        // A provider passed to init is registered as given, which is why the lookup below returns
        // the same instance.
        ProviderRegistry.getInstance().init(app, locale);

        assertSame(EnvConfig.ONLINE, ProviderRegistry.getProvider(EnvProvider.class).getEnvConfig());
        assertSame(locale, ProviderRegistry.getProvider(LocaleProvider.class));
    }

    @Test(expected = RuntimeException.class)
    public void lookupBeforeInitFails() {
        // setUp cleared the flag and nothing called init, so the lookup throws.
        ProviderRegistry.getProvider(EnvProvider.class);
    }

    @After
    public void leaveRegistryUninitialized() {
        // The registry accepts one init per process; tests after this one start their own.
        ProviderRegistry.initialized = false;
    }
}
