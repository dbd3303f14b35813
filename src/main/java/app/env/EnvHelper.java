/*
 * Classifies an EnvProvider's EnvConfig: test means TEST, and pre means anything that is neither
 * TEST nor ONLINE.
 */
package app.env;

import com.bralelix.common.env.EnvConfig;

public final class EnvHelper {

    public static boolean isPreEnvironment(EnvProvider p) {
        EnvConfig c = p.getEnvConfig();
        return EnvConfig.TEST != c && EnvConfig.ONLINE != c;
    }

    public static boolean isTestEnvironment(EnvProvider p) {
        return EnvConfig.TEST == p.getEnvConfig();
    }

}
