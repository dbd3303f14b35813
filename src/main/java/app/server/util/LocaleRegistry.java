/*
 * Supplies the app language from a pluggable provider, falling back to en_US when none is
 * registered.
 */
package app.server.util;

import java.util.HashMap;

/**
 * locale注册器
 */
public class LocaleRegistry {

    public static LocaleProvider provider;
    /**
     * Filled once at class load, mapping two-letter language keys to four-digit code strings.
     * getLanguage does not read it, and it is a plain public HashMap with no synchronization.
     */
    public static HashMap<String, String> languageCodes = new HashMap<>();

    static {
        languageCodes.put("en", "0000");
        languageCodes.put("ru", "0004");
        languageCodes.put("pt", "0006");
        languageCodes.put("es", "0005");
        languageCodes.put("id", "0014");
        languageCodes.put("tr", "0011");
        languageCodes.put("fr", "0002");
        languageCodes.put("de", "0003");
        languageCodes.put("it", "0001");
        languageCodes.put("th", "0013");
        languageCodes.put("he", "0015");
    }

    public static String getLanguage() {
        if (provider != null) {
            return provider.getAppLanguage();
        }

        // The fallback uses a language_country form, unlike the bare keys in languageCodes.
        return "en_US";
    }

    public static void setProvider(LocaleProvider getter) {
        provider = getter;
    }

    public interface LocaleProvider {
        String getAppLanguage();
    }
}
