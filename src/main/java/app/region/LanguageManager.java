/*
 * Manages the app language as a "<language>_<country>" string. getAppLanguage and setAppLanguage
 * take the country part from CountryManager's current code. The singleton is created lazily with
 * the application context. Construction loads the language list from an array resource and, if no
 * language is saved, stores one chosen from the device locale. changeLanguage saves the language,
 * applies it to the given resources and the app-wide configuration, and broadcasts when it
 * changed. getLocale converts the current string into a cached Locale.
 */
package app.region;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralelix.common.apibase.util.LanguageUtil;

import app.base.AppGlobals;
import app.prefs.PreferenceManager2;
import app.res.ids3.ArrayIds;
import app.util.Logger;

import java.util.Locale;

public class LanguageManager implements LanguageUtil.LanguageInterface {

    /**
     * When null, getDefaultLanguage returns "en_US".
     */
    public static String defaultLanguage;
    /**
     * This combined string is null until getAppLanguage or setAppLanguage fills it, and
     * updateAppLanguageCountry works only once it is set.
     */
    public String appLanguage;
    public Locale locale;
    public static LanguageManager instance;
    public Context context;
    public String[] languageNames;

    public static String getDefaultLanguage() {
        return defaultLanguage == null ? "en_US" : defaultLanguage;
    }

    /**
     * The lock with the second null check keeps concurrent first calls from each building an
     * instance.
     */
    public static LanguageManager getInstance() {
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager(AppGlobals.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * The list is loaded before loadSavedLanguage, which reuses it to match the device locale.
     */
    public LanguageManager(@NonNull Context context) {
        this.context = context == null ? AppGlobals.getAppContext() : context;
        this.languageNames = loadLanguageNames();
        loadSavedLanguage();
    }

    /**
     * The code needs a country after "_": "fr_CA" gives Locale("fr", "CA"). Without an underscore,
     * reading index 1 throws; the error is logged and the resources stay unchanged.
     */
    public void applyLocale(Resources resources, String languageCode) {
        try {
            //获取手机的配置
            Configuration conf = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            String[] localcodesarray = languageCode.split("_");
            //Locale(String language, String country)
            conf.locale = new Locale(localcodesarray[0], localcodesarray[1]);
            if (conf.locale == null) {
                conf.locale = Locale.getDefault();
            }
            // 应用用户选择语言
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLayoutDirection(conf.locale);
            }
            resources.updateConfiguration(conf, dm);
        } catch (Exception e) {
            Logger.error("", e);
        }
    }

    /**
     * Only the cached value changes and nothing is saved. The language part is kept, so "en_US"
     * with "GB" becomes "en_GB".
     */
    public synchronized void updateAppLanguageCountry(String countryCode) {
        if (appLanguage == null) {
            return;
        }

        try {
            String[] parts = appLanguage.split("_");
            appLanguage = parts[0] + "_" + countryCode;
            Logger.verbose("LanguageManager", "mAppLanguage:" + appLanguage);
        } catch (Exception e) {
            Logger.debug("LanguageManager", e.toString());
        }
    }

    /**
     * The Locale is rebuilt only when the language or country differs, ignoring case. For example,
     * a cached en_US and app language "en_GB" give a new Locale.
     */
    public Locale getLocale() {
        String currentLanguage = getAppLanguage();
        String[] localcodesarray = currentLanguage.split("_");
        if (locale == null) {
            locale = new Locale(localcodesarray[0], localcodesarray[1]);
        } else if (!(locale.getLanguage().equalsIgnoreCase(localcodesarray[0]) && locale.getCountry().equalsIgnoreCase(localcodesarray[1]))) {
            locale = new Locale(localcodesarray[0], localcodesarray[1]);
        }
        return locale;
    }

    /**
     * Each array entry is split on ":", and the part after the first colon is kept: "a:b" yields
     * "b". Any failure leaves the list null.
     */
    public final String[] loadLanguageNames() {
        if (languageNames != null) {
            return languageNames;
        }
        try {
            String[] rawArr = context.getResources().getStringArray(ArrayIds.languages);
            languageNames = new String[rawArr.length];
            for (int i = 0; i < rawArr.length; i++) {
                languageNames[i] = rawArr[i].split(":")[1];
            }
        } catch (Exception e) {
            languageNames = null;
        }

        return languageNames;
    }

    /**
     * Runs only when no language is saved. It picks the first list entry whose Locale language
     * equals the device locale's language, falls back to the default otherwise, and writes the
     * choice to preferences.
     */
    public final void loadSavedLanguage() {
        String language = null;
        try {
            language = PreferenceManager2.getInstance(context == null ? AppGlobals.getAppContext() : context).getString("language", null);
        } catch (Exception ex) {

        }
        if (language == null) {
            // 首先尝试使用手机设备的Locale
            Locale systemLocale = Locale.getDefault();
            String preLanguage = getDefaultLanguage();
            String[] languages = loadLanguageNames();
            languageNames = languages;
            if (languages != null) {
                for (String l : languages) {
                    Locale languageLocale = new Locale(l);
                    if (systemLocale.getLanguage().equals(languageLocale.getLanguage())) {
                        preLanguage = l;
                        break;
                    }
                }

            }
            PreferenceManager2.getInstance().putString("language", preLanguage);
        }
    }

    /**
     * The saved language's country part is replaced by CountryManager's code: saved "de_DE" with
     * country "AT" gives "de_AT", which is cached. On an exception the value is returned uncached,
     * so the next call retries.
     */
    @Override
    public synchronized String getAppLanguage() {
        if (appLanguage != null) {
            return appLanguage;
        }
        String language = getDefaultLanguage();
        try {
            language = PreferenceManager2.getInstance(context == null ? AppGlobals.getAppContext() : context).getString("language", language);
            String[] parts = language.split("_");
            String appCountry = CountryManager.getInstance().getCountryCode();
            language = parts[0] + "_" + appCountry;
            appLanguage = language;
        } catch (Exception e) {
            Logger.debug("LanguageManager", e.toString());
        }
        return language;
    }

    public final void saveLanguage(String language) {
        PreferenceManager2.getInstance().putString("language", language);
    }

    /**
     * The incoming country part is dropped in favour of the current country code: "fr_FR" with
     * country "CA" is saved as "fr_CA".
     */
    public synchronized void setAppLanguage(String language) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        String[] parts = language.split("_");
        String country = CountryManager.getInstance().getCountryCode();
        appLanguage = parts[0] + "_" + country;
        saveLanguage(appLanguage);
    }

    /**
     * The change test compares the raw argument with the cached value before setAppLanguage
     * rewrites it. applyLocale also receives the raw argument, while applyLocaleConfig uses the
     * stored, country-adjusted language.
     */
    public void changeLanguage(String language, Resources resources) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        boolean notify = !language.equalsIgnoreCase(appLanguage);
        setAppLanguage(language);
        applyLocale(resources, language);

        // 更新本地化配置并发送广播
        applyLocaleConfig();
        if (notify) {
            Intent intent = new Intent("language_changed_broadcast_event");
            LocalBroadcastManager.getInstance(AppGlobals.getAppContext()).sendBroadcast(intent);
        }
    }

    /**
     * On Android N and later this also sets the process-wide default LocaleList; the application
     * resources are updated with null display metrics.
     */
    public void applyLocaleConfig() {
        try {
            Configuration config = new Configuration();
            Locale locale = LanguageManager.getInstance().getLocale();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocale(locale);
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else {
                config.locale = locale;
            }
            AppGlobals.getAppContext().getResources().updateConfiguration(config, null);

        } catch (Exception e) {
            Logger.error("LanguageManager", e);
        }

    }
}
