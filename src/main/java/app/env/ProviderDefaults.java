/*
 * Shared defaults for providers: both ignore their argument and read registry state, so they throw
 * before ProviderRegistry init.
 */
package app.env;

import android.content.Context;

public final class ProviderDefaults {

    public static boolean isDebugFlag(BaseProvider provider) {
        return ProviderRegistry.getProvider(EnvProvider.class).isDebugEnabled();
    }

    public static Context getAppContext(BaseProvider provider) {
        return ProviderRegistry.getInstance().getApplication();
    }

}
