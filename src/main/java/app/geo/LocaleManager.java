/*
 * A singleton that resolves the language, region, currency string and time-zone id through three
 * tiers. It checks an in-memory map, then preferences via LocalePrefs, then SystemLocaleDefaults,
 * and writes a system value back to both stores. A value found in preferences is returned without
 * being copied into the map, so later calls read preferences again. setLanguage and setRegion
 * overwrite both stores and then rebuild the query string, which buildQuery keeps in localeQuery
 * and persists.
 */
package app.geo;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.global.locale.language.model.Language;
import com.alibaba.global.locale.region.model.Region;

import app.locale.SystemLocaleDefaults;
import app.locale.prefs.LocalePrefs;

import java.util.HashMap;
import java.util.Map;

public class LocaleManager {
    /**
     * Keyed by the same strings used as preference keys. A non-empty entry here is returned before
     * preferences are consulted.
     */
    public Map<String, String> valueCache = new HashMap<>();

    public static class InstanceHolder {
        /**
         * Created during initialization of InstanceHolder, on the first getInstance call. The JVM
         * runs class initialization once, so one instance is shared.
         */
        public static final LocaleManager instance = new LocaleManager();

        public static LocaleManager get() {
            return instance;
        }
    }

    public LocaleManager() {
    }

    public static LocaleManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The last string built by buildQuery; null until buildQuery has run in this process.
     */
    public String localeQuery;

    public String getCurrency(Context context) {
        String string = valueCache.get("sp_currency_string_key");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }

        string = LocalePrefs.getString(context, "sp_currency_string_key");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }

        // Reached only when the cache and preferences are both empty. An empty result is cached
        // and stored too, yet still fails the isEmpty checks, so the next call falls through to
        // the system default again.
        string = SystemLocaleDefaults.getCountryName();
        valueCache.put("sp_currency_string_key", string);
        LocalePrefs.putString(context, "sp_currency_string_key", string);

        return string;
    }

    public String getLanguage(Context context) {
        String string = valueCache.get("sp_lang_string_key");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }

        string = LocalePrefs.getString(context, "sp_lang_string_key");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }

        string = SystemLocaleDefaults.getLanguage();
        valueCache.put("sp_lang_string_key", string);
        LocalePrefs.putString(context, "sp_lang_string_key", string);

        return string;
    }

    public String getRegion(Context context) {
        String string = valueCache.get("sp_region_string_key");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }

        string = LocalePrefs.getString(context, "sp_region_string_key");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }

        string = SystemLocaleDefaults.getCountry();
        valueCache.put("sp_region_string_key", string);
        LocalePrefs.putString(context, "sp_region_string_key", string);

        return string;
    }

    public String getTimeZone(Context context) {
        String string = valueCache.get("sp_timezone_string_key");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }

        string = LocalePrefs.getString(context, "sp_timezone_string_key");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }

        string = SystemLocaleDefaults.getTimeZoneId();
        valueCache.put("sp_timezone_string_key", string);
        LocalePrefs.putString(context, "sp_timezone_string_key", string);

        return string;
    }

    public final void saveLocale(Context context, String cacheKey) {
        LocalePrefs.putString(context, "sp_locale_string_key", cacheKey);
    }

    public void setLanguage(Context context, Language language) {
        if (language == null) {
            return;
        }

        // The cache is written before buildQuery runs, so getLanguage inside it returns the new
        // code immediately.
        valueCache.put("sp_lang_string_key", language.getCode());
        LocalePrefs.putString(context, "sp_lang_string_key", language.getCode());

        buildQuery(context);
    }

    public void setRegion(Context context, Region region) {
        if (region == null) {
            return;
        }

        // Same order as setLanguage: the new region is visible to getRegion before the query is
        // rebuilt.
        valueCache.put("sp_region_string_key", region.getCode());
        LocalePrefs.putString(context, "sp_region_string_key", region.getCode());

        buildQuery(context);
    }


    // Builds "region=..&lang=..&currency=..&tz=.." and persists it
    public String buildQuery(Context context) {
        // Each getter may fall back to a system default and persist it, so one call can write up
        // to four preference entries before the query itself.
        String region = getRegion(context);
        String language = getLanguage(context);
        String currency = getCurrency(context);
        String timeZone = getTimeZone(context);
        StringBuilder builder = new StringBuilder();

        // Values are appended as-is, without URL encoding. Region US, language en, currency USD
        // and zone America/Los_Angeles give region=US&lang=en&currency=USD&tz=America/Los_Angeles.
        if (!TextUtils.isEmpty(region)) {
            builder.append("region")
                    .append("=")
                    .append(region)
                    .append("&");
        }

        if (!TextUtils.isEmpty(language)) {
            builder.append("lang")
                    .append("=")
                    .append(language)
                    .append("&");
        }

        if (!TextUtils.isEmpty(currency)) {
            builder.append("currency")
                    .append("=")
                    .append(currency)
                    .append("&");
        }

        // When tz is empty, the string keeps the ampersand of the last non-empty field, as in
        // region=US&lang=en&currency=USD&.
        if (!TextUtils.isEmpty(timeZone)) {
            builder.append("tz")
                    .append("=")
                    .append(timeZone);
        }
        localeQuery = builder.toString();
        saveLocale(context, localeQuery);

        return localeQuery;
    }
}
