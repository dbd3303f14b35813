/*
 * Looks up the app key from the AppInfoProvider registered in ProviderRegistry.
 */
package app.config;

import app.env.AppInfoProvider;
import app.env.ProviderRegistry;

public final class AppConfigUtil {
    public static String getAppKey2(AppConfig appConfig) {
        return ProviderRegistry.getProvider(AppInfoProvider.class).getAppKey();
    }
}
