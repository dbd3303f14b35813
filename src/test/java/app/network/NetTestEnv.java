package app.network;

import android.os.Looper;

import com.bralelix.service.config.IAppConfig;

import java.util.function.BooleanSupplier;

import app.base.AppGlobals;
import app.config2.ConfigInfo;
import app.config2.ConfigManager;
import server.ServerStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start command adds to the booted app: the environment config pointing at the server
 * stand-in on loopback; the app's own build config with its mock setting switchable.
 */
final class NetTestEnv {
    /**
     * The config below reads this on every call, so a test can switch mock mode after setUp.
     */
    static boolean mock;

    private NetTestEnv() {
    }

    static String setUp() {
        // Each test starts as a guest, with no access token.
        AppGlobals.accessToken = null;
        String url = ServerStandIn.get().start();
        mock = false;
        ConfigManager config = ConfigManager.getInstance();
        IAppConfig app = config.getAppConfig();
        config.setConfig(ConfigInfo.builder().withPrimaryKey(config.getConfigInfo().getPrimaryKey()).withSecondaryKey(url).build(),
                new IAppConfig() {
                    public boolean isDebug() { return app.isDebug(); }
                    public boolean a() { return app.a(); }
                    public boolean b() { return app.b(); }
                    public boolean c() { return app.c(); }
                    public boolean d() { return app.d(); }
                    public boolean e() { return app.e(); }
                    public boolean f() { return app.f(); }
                    public boolean g() { return app.g(); }
                    public boolean isMockEnabled() { return mock; }
                });
        return url;
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs callbacks posted just as the condition turned true, or after the
        // timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
