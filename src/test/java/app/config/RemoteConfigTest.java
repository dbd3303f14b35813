package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.taobao.orange.OrangeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.env.FeatureProvider;
import app.env.ProviderRegistry;

/** Remote config: the client that the start's InitOrangeTask set up, read and listened to. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void clientStartsFromTheProviderAndHelpersReadAndListen() {
        AppConfig settings = ProviderRegistry.getProvider(AppConfig.class);
        assertEquals(settings.getAppKey(), OrangeConfig.getInstance().getOConfig().appKey);
        assertEquals(settings.getEnv().getEnvMode(), OrangeConfig.getInstance().getOConfig().env);
        assertEquals(ProviderRegistry.getProvider(FeatureProvider.class).getFeatureName(),
                OrangeConfig.getInstance().getUserId());

        List<Map<String, String>> updates = new ArrayList<>();
        // The listener receives the whole namespace map each time, and updates keeps them in
        // arrival order.
        Map<String, String> exposure = OrangeConfigHelper.getConfigsAndListen("ut_exposure", (ns, map) -> updates.add(map));
        assertEquals("new", exposure.get("exposure"));
        // The callback is empty because only the returned value is checked.
        assertEquals("10", OrangeConfigHelper.getConfigValue("launcher_config", "deviceLowScore", value -> { }));
        // An unknown namespace gives null, not an empty map.
        assertNull(OrangeConfigHelper.getConfigs2("no_such_namespace"));

        // The listener hears the loaded values after it registers (posted), then the update.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        OrangeConfig.getInstance().updateConfigs("ut_exposure", Collections.singletonMap("exposure", "old"));
        try {
            assertEquals(2, updates.size());
            assertEquals("new", updates.get(0).get("exposure"));
            assertEquals("old", updates.get(1).get("exposure"));
        } finally {
            // Restores the shipped value, so later tests sharing this client see "new" again.
            OrangeConfig.getInstance().updateConfigs("ut_exposure", Collections.singletonMap("exposure", "new"));
        }
    }
}
