package app.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.common.apibase.exception.AeExceptionHandler;
import com.bralelix.common.apibase.exception.AeResultException;
import com.bralelix.common.io.net.akita.exception.AkServerStatusException;
import com.ut.mini.UTAnalytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.base.AppGlobals;
import app.config2.AppConfig;
import app.config2.ConfigInfo;
import app.config2.ConfigManager;
import app.env.LocaleProvider;
import app.env.ProviderRegistry;
import app.res.ids3.StringIds;
import h.d.request.KeyedStringRequest;
import mtopsdk.mtop.intf.Mtop;
import server.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiErrorReportingTest {

    static final class Locale implements LocaleProvider {
        public String getAppLanguage() { return "en_US"; }
        public String getAppRegion() { return "US"; }
        public String getAppName() { return "US"; }
        public String getAppCurrencyCode() { return "USD"; }
        public String getTimezone() { return "GMT"; }
        public String getAppVersion() { return "1.0"; }
        public boolean isDebugMode() { return false; }
        public android.content.Context getContext() { return AppGlobals.getAppContext(); }
    }

    @After
    public void leaveRegistryUninitialized() {
        ProviderRegistry.initialized = false;
    }

    @Test
    public void failedApiCallBecomesABusinessErrorEventAndAToast() {
        // What the app's start does for the network: context, providers, config, gateway.
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.setAppContext(app);
        AppGlobals.accessToken = null;
        ProviderRegistry.initialized = false;
        ProviderRegistry.getInstance().init(app, new Locale());
        String url = ServerStandIn.get().start();
        ConfigManager.getInstance().setConfig(ConfigInfo.builder().withPrimaryKey("YOUR_APP_KEY").withSecondaryKey(url).build(), AppConfig.builder().build());
        new GdmNetConfig.ConfigBuilder().setContext(app).setAppKey("YOUR_APP_KEY")
                .setMtopHosts(new String[]{"acs.storefront.example", "pre-acs.storefront.example", "daily-acs.storefront.example"})
                .setEnvMode(GdmNetConfig.GdmEnvModeEnum.ONLINE).build();
        Mtop.instance("INNER", app).n();
        UTAnalytics.getInstance().getDefaultTracker().clearSentHits();

        // The device trace needs a session; without one the gateway answers 401.
        Exception failure = null;
        try {
            new KeyedStringRequest("mtop.global.ug.member.device.trace", "1.0", "POST", false, false,
                    Collections.singletonMap("lifecycle", "open")).request();
            fail("expected the call to fail");
        } catch (Exception e) {
            failure = e;
        }
        assertTrue(String.valueOf(failure), failure instanceof AkServerStatusException);

        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        Map<String, String> report = null;
        for (Map<String, String> hit : hits) {
            if ("BUSINESS_ERROR".equals(hit.get("ARG1"))) report = hit;
        }
        assertNotNull(report);
        assertEquals("401", report.get("code"));
        assertNotNull(report.get("stack"));

        AeExceptionHandler handler = new AeExceptionHandler(app);
        handler.handle(new AeResultException("1", "HAVE_HINT_WHEN_BUILD_ORDER_DETAIL_VIEW", "E1", "mtop.order.place"));
        assertEquals("Sorry, your order cannot be placed at this time.", ShadowToast.getTextOfLatestToast());
        handler.handle(failure);
        assertEquals(app.getString(StringIds.serverErrorMessage), ShadowToast.getTextOfLatestToast());
    }
}
