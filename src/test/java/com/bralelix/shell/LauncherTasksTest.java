package com.bralelix.shell;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.common.apibase.util.LanguageUtil;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.AppGlobals;
import app.currency.CurrencyManager;
import app.env.AppInfoProvider;
import app.env.ProviderRegistry;
import app.monitor.stats.NetworkInitHelper;
import app.net.config2.GatewayConfig;
import app.region.LanguageManager;
import app.server.util.CurrencyRegistry;
import app.server.util.LocaleRegistry;
import mtopsdk.mtop.intf.Mtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
    public void tokenCheckWithNobodySignedInOpensTheLoginPage() {
        Application app = RuntimeEnvironment.getApplication();
        GatewayConfig gateway = GatewayConfig.getInstance();
        assertNotNull(gateway.getHook());
        assertNotNull(gateway.getListener());

        // The 401 retry asks the checker, which refreshes the token through the user service.
        assertFalse(gateway.getChecker().isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
