package app.monitor;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.shell.MainApplication;
import com.ut.mini.UTAnalytics;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.config2.AppConfig;
import app.config2.ConfigInfo;
import app.config2.ConfigManager;
import app.env.ProviderRegistry;
import mtopsdk.mtop.intf.Mtop;
import server.ApiRequest;
import server.ServerStandIn;

/**
 * The start's GlobalReceiver task registers the login state tracker; settings, login and logout
 * broadcasts then report the device's activity to the device-trace API.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTrackerTest {

    /**
     * ProviderRegistry.initialized is static and outlives the test. Clearing it keeps the next
     * test from finding it already set.
     */
    @After
    public void leaveRegistryUninitialized() {
        ProviderRegistry.initialized = false;
    }

    /**
     * This is a substring test on any recorded device-trace call, so a longer value containing the
     * lifecycle also matches.
     */
    private static boolean traced(String lifecycle) {
        for (ApiRequest request : ServerStandIn.get().received()) {
            if ("mtop.global.ug.member.device.trace".equals(request.api)
                    && request.params.toString().contains(lifecycle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * After 10 s it gives up silently, and the caller's assert then reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void settingAndLogoutBroadcastsReportTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // The network as its start task sets it up: gateway pointed at the server stand-in.
        String url = ServerStandIn.get().start();
        ConfigManager.getInstance().setConfig(ConfigInfo.builder().withPrimaryKey("YOUR_APP_KEY").withSecondaryKey(url).build(),
                AppConfig.builder().build());
        new GdmNetConfig.ConfigBuilder().setContext(app).setAppKey("YOUR_APP_KEY")
                .setMtopHosts(new String[]{"acs.storefront.example", "pre-acs.storefront.example", "daily-acs.storefront.example"})
                .setEnvMode(GdmNetConfig.GdmEnvModeEnum.ONLINE).build();
        Mtop.instance("INNER", app).n();
        // A login id is set up front so that the logout check below can show it being cleared.
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("__loginId", "20001");

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app);
        // The currency-changed event is what produces the "setting" trace.
        lbm.sendBroadcast(new Intent("currency_changed_broadcast_event"));
        await(() -> traced("setting"));
        assertTrue(traced("setting"));

        lbm.sendBroadcast(new Intent("action_on_user_logout"));
        await(() -> traced("logout"));
        assertTrue(traced("logout"));
        // Logout also removes the login id set above.
        assertNull(UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("__loginId"));
    }
}
