package sns.auth.common.core;

import com.taobao.orange.OrangeConfig;

/**
 * The SNS sign-in settings (the Instagram app's key, secret and redirect URL), read from the remote
 * config namespace "sns_auth_config"; null when unset.
 */
public final class SpmPage {
    private SpmPage() {
    }

    public static String getConfig(String key) {
        // No key has a default; callers must handle null.
        return OrangeConfig.getInstance().getConfig("sns_auth_config", key, null);
    }
}
