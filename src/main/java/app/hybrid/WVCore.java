package app.hybrid;

import android.app.Application;
import android.net.Uri;
import android.taobao.windvane.config.EnvEnum;
import android.text.TextUtils;

import app.hybrid.config.AppConfig;
import app.hybrid.config.InitParams;

/**
 * The hybrid container's core: its environment, its start with the init params, and the hosts it
 * trusts (the api hosts of its config).
 */
public final class WVCore {
    private static volatile boolean useUcCore;

    private WVCore() {
    }

    public static void setUseUcCore(boolean use) {
        useUcCore = use;
    }

    public static boolean isUseUcCore() {
        return useUcCore;
    }

    public static void setEnvironment(EnvEnum env) {
        // A null environment leaves the current one in place.
        if (env != null) {
            AppConfig.environment = env;
        }
    }

    public static boolean init(Application application, InitParams params) {
        AppConfig.application = application;
        // Stored so WVInitializer.init can refuse to run before this succeeds.
        AppConfig.initialized = AppConfig.getInstance().init(params);
        return AppConfig.initialized;
    }

    /** Whether the url's host is one of the configured api hosts or under one. */
    public static boolean isWhiteListed(String url) {
        String[] hosts = AppConfig.getInstance().getApiHosts();
        // An empty url, or one without a host, is never whitelisted.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (hosts == null || TextUtils.isEmpty(host)) {
            return false;
        }
        for (String trusted : hosts) {
            // Matches the host itself or any subdomain; the leading dot keeps notexample.com from
            // matching example.com.
            if (!TextUtils.isEmpty(trusted) && (host.equalsIgnoreCase(trusted) || host.toLowerCase().endsWith("." + trusted.toLowerCase()))) {
                return true;
            }
        }
        return false;
    }
}
