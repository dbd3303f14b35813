/*
 * Reads the device's system locale and default time zone and returns an empty string when either
 * is null; getCountryName passes the country code through CountryCurrencyMap.getCurrencyCode.
 */
package app.locale;

import android.content.res.Resources;
import android.os.Build;

import app.geo.CountryCurrencyMap;

import java.util.Locale;
import java.util.TimeZone;

public class SystemLocaleDefaults {

    public static String getCountryName() {
        return CountryCurrencyMap.getCurrencyCode(getCountry());
    }

    public static Locale getLocale() {
        // From Android N the system configuration holds a locale list, and its first entry is the
        // primary one; older releases expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            return Resources.getSystem().getConfiguration().locale;
        }
    }

    public static String getLanguage() {
        Locale locale = getLocale();
        return locale != null ? locale.getLanguage() : "";
    }

    public static String getCountry() {
        Locale locale = getLocale();
        return locale != null ? locale.getCountry() : "";
    }

    public static String getTimeZoneId() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone != null ? timeZone.getID() : "";
    }

}
