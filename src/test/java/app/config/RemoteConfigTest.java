package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.env.ProviderRegistry;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigTest {

    static class OrangeSettings implements AppConfig {
        public OConstant.ENV getEnv() { return OConstant.ENV.PREPARE; }
        public String getAppKey() { return "test-key"; }
        public boolean isDebug() { return false; }
        public String[] getProbeHosts() { return new String[]{"acs.shop.example"}; }
        public boolean isDebugMode() { return false; }
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
    }

    @Test
    public void clientStartsFromTheProviderAndHelpersReadAndListen() {
        ProviderRegistry.initialized = false;
        ProviderRegistry.getInstance().init(RuntimeEnvironment.getApplication(), new OrangeSettings());
        OrangeInitHelper.initFromProvider();

        assertEquals("test-key", OrangeConfig.getInstance().getOConfig().appKey);
        assertEquals(OConstant.ENV.PREPARE.getEnvMode(), OrangeConfig.getInstance().getOConfig().env);
        assertEquals("main", OrangeConfig.getInstance().getUserId());

        List<Map<String, String>> updates = new ArrayList<>();
        Map<String, String> exposure = OrangeConfigHelper.getConfigsAndListen("ut_exposure", (ns, map) -> updates.add(map));
        assertEquals("new", exposure.get("exposure"));
        assertEquals("10", OrangeConfigHelper.getConfigValue("launcher_config", "deviceLowScore", value -> { }));
        assertNull(OrangeConfigHelper.getConfigs2("no_such_namespace"));

        OrangeConfig.getInstance().updateConfigs("ut_exposure", Collections.singletonMap("exposure", "old"));
        try {
            // The listener hears the loaded values when it registers, then the update.
            assertEquals(2, updates.size());
            assertEquals("new", updates.get(0).get("exposure"));
            assertEquals("old", updates.get(1).get("exposure"));
        } finally {
            OrangeConfig.getInstance().updateConfigs("ut_exposure", Collections.singletonMap("exposure", "new"));
        }
    }

    @After
    public void leaveRegistryUninitialized() {
        // The registry accepts one init per process; tests after this one start their own.
        ProviderRegistry.initialized = false;
    }
}
