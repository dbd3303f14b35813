package app.network;

import android.app.Application;
import android.os.Looper;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.bralelix.service.config.IAppConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.base.AppGlobals;
import app.config2.ConfigInfo;
import app.config2.ConfigManager;
import app.env.LocaleProvider;
import app.env.ProviderRegistry;
import mtopsdk.mtop.intf.Mtop;
import server.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's start does for the network until the start part registers it: the app context,
 * a locale provider, the environment config pointing at the server stand-in on loopback, and the
 * gateway config built as NetworkInitHelper builds it.
 */
final class NetTestEnv {
    static boolean mock;

    private NetTestEnv() {
    }

    static String setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.setAppContext(app);
        AppGlobals.accessToken = null;
        ProviderRegistry.getInstance().init(app, new Locale());
        String url = ServerStandIn.get().start();
        mock = false;
        ConfigManager.getInstance().setConfig(ConfigInfo.builder().withPrimaryKey("YOUR_APP_KEY").withSecondaryKey(url).build(),
                new IAppConfig() {
                    public boolean isDebug() { return false; }
                    public boolean a() { return false; }
                    public boolean b() { return false; }
                    public boolean c() { return false; }
                    public boolean d() { return false; }
                    public boolean e() { return false; }
                    public boolean f() { return false; }
                    public boolean g() { return false; }
                    public boolean isMockEnabled() { return mock; }
                });
        new GdmNetConfig.ConfigBuilder().setContext(app).setAppKey("YOUR_APP_KEY")
                .setMtopHosts(new String[]{"acs.storefront.example", "pre-acs.storefront.example", "daily-acs.storefront.example"})
                .setEnvMode(GdmNetConfig.GdmEnvModeEnum.ONLINE).build();
        Mtop.instance("INNER", app).n();
        return url;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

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
}
