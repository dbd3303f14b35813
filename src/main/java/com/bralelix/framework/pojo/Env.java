package com.bralelix.framework.pojo;

import android.text.TextUtils;

import app.env.LocaleProvider;
import app.env.ProviderRegistry;

/**
 * The app's environment values that requests carry.
 */
public class Env {
    /**
     * The app locale as "language_REGION" (e.g. "en_US"), from the registered LocaleProvider;
     * "en_US" when none is registered or it gives no language.
     */
    public static String findLocale() {
        LocaleProvider provider = ProviderRegistry.getProvider(LocaleProvider.class);
        String language = provider == null ? null : provider.getAppLanguage();
        // An empty string is treated like a missing provider or a null language. Any other value
        // is returned exactly as the provider gives it, without checking it against the
        // language_REGION form.
        if (TextUtils.isEmpty(language)) {
            return "en_US";
        }
        return language;
    }
}
