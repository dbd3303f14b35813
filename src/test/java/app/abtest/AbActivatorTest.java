package app.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.VariationSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import app.env.LocaleProvider;
import app.env.ProviderRegistry;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbActivatorTest {

    static class Host implements AbTestHost {
        public boolean isRuntimeEnvEnabled() { return true; }
        public void trackEvent(String pageName, Map<String, String> kvMap) { }
        public UTABEnvironment getEnvironment() { return UTABEnvironment.Prepare; }
        public boolean isDebugMode() { return true; }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
    }

    static class Locale implements LocaleProvider {
        public String getAppLanguage() { return "en"; }
        public String getAppRegion() { return "ES"; }
        public String getAppName() { return "shop"; }
        public String getAppCurrencyCode() { return "EUR"; }
        public String getTimezone() { return "UTC"; }
        public String getAppVersion() { return "1"; }
        public boolean isDebugMode() { return false; }
        public Context getContext() { return null; }
    }

    @Test
    public void activatesExperimentsAndReadsTheirVariations() {
        ProviderRegistry.initialized = false;
        ProviderRegistry.getInstance().init(RuntimeEnvironment.getApplication(), new Host(), new Locale());
        AbTestInit.init();

        assertTrue(UTABTest.getConfiguration().debug);
        assertEquals(UTABEnvironment.Prepare, UTABTest.getConfiguration().environment);
        VariationSet set = AbActivator.getInstance().getExperiment("settings", "play_inapp_upgrade");
        assertEquals("true", set.getVariation("inapp_update").getValueAsString("false"));
        assertEquals(3101, set.getExperimentId());
        VariationSet none = AbActivator.getInstance().activate2("home", "unknown_experiment");
        assertEquals(0, none.size());
        assertNull(none.getVariation("inapp_update"));
        assertEquals("ES", ((DefaultAbTest) AbActivator.getInstance()).getCountry());
    }

    @After
    public void leaveRegistryUninitialized() {
        // The registry accepts one init per process; tests after this one start their own.
        ProviderRegistry.initialized = false;
    }
}
