package com.bralelix.framework.pojo;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's languages: maps a two-letter language code ("en") to the standard locale the web pages
 * and search read ("en_US"). Unknown or empty codes give the default "en_US".
 */
public final class Locale {

    public static final String DEFAULT_LOCALE = "en_US";

    private static final Map<String, String> STANDARD = new HashMap<>();

    static {
        STANDARD.put("en", "en_US");
        STANDARD.put("es", "es_ES");
        STANDARD.put("fr", "fr_FR");
        STANDARD.put("de", "de_DE");
        STANDARD.put("it", "it_IT");
        STANDARD.put("pt", "pt_BR");
        STANDARD.put("ru", "ru_RU");
        STANDARD.put("nl", "nl_NL");
        STANDARD.put("pl", "pl_PL");
        STANDARD.put("tr", "tr_TR");
        STANDARD.put("ar", "ar_MA");
        STANDARD.put("ko", "ko_KR");
        STANDARD.put("ja", "ja_JP");
    }

    private Locale() {
    }

    public static String getStandardLocale(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return DEFAULT_LOCALE;
        }
        // The lookup lowercases with Locale.ROOT, so "EN" matches like "en" whatever the device
        // locale is. Under a Turkish default locale "IT" would lowercase to a dotless "ıt" and
        // miss. Only a bare code matches: "en_US" or "en-GB" fall back to the default.
        String locale = STANDARD.get(lang.toLowerCase(java.util.Locale.ROOT));
        return locale != null ? locale : DEFAULT_LOCALE;
    }

    /**
     * Alias: gives exactly what getStandardLocale gives for the same input.
     */
    public static String getLocale(String lang) {
        return getStandardLocale(lang);
    }
}
