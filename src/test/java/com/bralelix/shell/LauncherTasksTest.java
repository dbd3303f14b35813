package com.bralelix.shell;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.common.apibase.util.LanguageUtil;
import com.bralelix.common.io.net.akita.exception.AkServerStatusException;
import com.taobao.orange.OrangeConfig;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.traceroute.TraceRouteReportRequest;
import app.base.AppGlobals;
import app.config2.ConfigInfo;
import app.config2.ConfigManager;
import app.currency.CurrencyManager;
import app.env.AppInfoProvider;
import app.env.ProviderRegistry;
import app.monitor.MonitorReporter;
import app.monitor.stats.NetworkInitHelper;
import app.net.config2.GatewayConfig;
import app.network.request.InterceptorChain;
import app.region.LanguageManager;
import app.region.routing.RoutingSceneInterceptor;
import h.d.request.KeyedStringRequest;
import app.server.util.CurrencyRegistry;
import app.server.util.LocaleRegistry;
import mtopsdk.mtop.intf.Mtop;
import server.ServerStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher tasks that joined the graphs: Language, Network and GdmRefreshToken, each as the
 * booted app left it.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTasksTest {

    @Test
    public void languageLookupsGoThroughTheLanguageManager() {
        LanguageManager.getInstance().setAppLanguage("fr_FR");
        // The manager keeps the language and puts the app's country after it.
        assertEquals("fr_US", LanguageUtil.getAppLanguage());
    }

    @Test
    public void networkStartBuildsTheGatewayAndFollowsLanguageCurrencyAndLogin() {
        Application app = RuntimeEnvironment.getApplication();
        GdmNetConfig config = GdmNetConfig.getInstance();
        assertEquals(ProviderRegistry.getProvider(AppInfoProvider.class).getAppKey(), config.getAppKey());
        assertEquals(NetworkInitHelper.acsHosts[config.getEnvMode2().getEnvMode()], config.getMtopDomain());
        // Region routing rewrites the requests from now on.
        assertTrue(InterceptorChain.getInstance().interceptors.stream()
                .anyMatch(interceptor -> interceptor instanceof RoutingSceneInterceptor));

        // The gateway's locale and currency follow the app's managers.
        LanguageManager.getInstance().setAppLanguage("es_ES");
        assertEquals("es_US", LocaleRegistry.getLanguage());
        CurrencyManager.getInstance().setCurrencyCode("EUR");
        assertEquals("EUR", CurrencyRegistry.getCurrencyCode());

        // A login broadcast switches the gateway's user; a logout signs it out.
        AppGlobals.setAppChannel("sid-1");
        AppGlobals.setAppName("1001");
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("action_on_user_login"));
        assertTrue(Mtop.instance("INNER", app).hasSession());
        assertEquals("sid-1", AppGlobals.getAccessToken());
        AppGlobals.setAppChannel(null);
        AppGlobals.setAppName(null);
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("action_on_user_logout"));
        assertFalse(Mtop.instance("INNER", app).hasSession());
    }

    @Test
    public void gatewayReportsToTheMonitorAndATokenCheckWithNobodySignedInOpensLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GatewayConfig gateway = GatewayConfig.getInstance();
        assertNotNull(gateway.getListener());

        // The gateway's results reach the monitor: a success, and a call that needs a session.
        String url = ServerStandIn.get().start();
        ConfigManager config = ConfigManager.getInstance();
        config.setConfig(ConfigInfo.builder().withPrimaryKey(config.getConfigInfo().getPrimaryKey())
                .withSecondaryKey(url).build(), config.getAppConfig());
        MonitorReporter.clearRecords();
        new TraceRouteReportRequest("[{\"host\":\"a\"}]").request();
        try {
            new KeyedStringRequest("mtop.global.ug.member.device.trace", "1.0", "POST", false, false, null) {
                public boolean needToken() { return true; } // needs a session, not a login
            }.request();
            fail();
        } catch (AkServerStatusException expected) {
        }
        List<String> records = new ArrayList<>();
        for (MonitorReporter.Record record : MonitorReporter.getRecords()) {
            records.add(record.toString());
        }
        assertTrue(records.toString(), records.contains("success network/resultError [tr.trReport]"));
        assertTrue(records.toString(), records.stream().anyMatch(
                r -> r.startsWith("fail network/resultError [mtop.global.ug.member.device.trace, ")));

        // The 401 retry asks the checker, which refreshes the token through the user service.
        assertFalse(gateway.getChecker().isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aNonNumericNetworkSettingLeavesTheOtherSettingsApplied() {
        GdmNetConfig config = GdmNetConfig.getInstance();
        int socketTimeout = config.getSocketTimeout();
        Map<String, String> pushed = new HashMap<>();
        pushed.put("maxConnectTime", "15s");
        pushed.put("maxSocketTime", "12000");
        try {
            OrangeConfig.getInstance().updateConfigs("network_config", pushed);
            assertEquals(12000, config.getSocketTimeout());
        } finally {
            OrangeConfig.getInstance().updateConfigs("network_config", null);
            config.setMaxSocketTime(socketTimeout);
        }
    }
}
