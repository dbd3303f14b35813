/*
 * Supplies the channel and a user-agent string for the app, falling back to defaults when no
 * AppInfoProvider is registered.
 */
package app.info;

import app.env.AppInfoProvider;
import app.env.ProviderRegistry;

public final class AppIdentity {

    public static String getChannel() {
        AppInfoProvider appInfoProvider = ProviderRegistry.getProvider(AppInfoProvider.class);
        return appInfoProvider != null ? appInfoProvider.getChannel() : "play";
    }

    public static String getUserAgent() {
        AppInfoProvider appInfoProvider = ProviderRegistry.getProvider(AppInfoProvider.class);
        String version = appInfoProvider != null ? appInfoProvider.getVersion()  : "";
        // channel@version_Android_versionName
        return getChannel() + "@" + version + "_Android_" + AppVersion.getVersionName();
    }

}
