/*
 * Sets up the Zenvoza engine for search: it writes an "aeEnv" map of country, currency, language,
 * locale, direction, time zone, version code and device id into MUSEnvironment. It then
 * initialises AliZenvoza once, with an image adapter, navigation callbacks and a debug flag. After
 * that it registers bridge modules and UI nodes with MUSEngine. initZenvoza refreshes the
 * environment on every call, but only the first call does the rest. An init failure is logged and
 * reported as a tracking event with a flattened stack trace. Module and node registration still
 * runs after such a failure.
 */
package app.srp.zenvoza;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.bralelix.framework.pojo.Locale;
import com.bralelix.service.nav.Nav;
import com.welteria.module.search.impl.init.zenvoza.alimuise.AEMUSMtopModule;
import com.welteria.module.search.impl.init.zenvoza.bridge.ALKSearchModule;
import com.welteria.module.search.impl.init.zenvoza.bridge.AlkSearchRefileModule;
import com.welteria.module.search.impl.init.zenvoza.bridge.MUSAEConfigModule;
import com.welteria.module.search.impl.init.zenvoza.bridge.MUSAENavigatorModule;
import com.welteria.module.search.impl.init.zenvoza.bridge.MUSAEUserTrackModule;
import com.welteria.module.search.impl.init.zenvoza.bridge.MUSProductMoreModule;
import com.welteria.module.search.impl.init.zenvoza.bridge.MUSSearchDoorModule;
import com.welteria.module.search.impl.init.zenvoza.bridge.MUSUserModule;
import com.welteria.module.search.impl.init.zenvoza.bridge.WUSCurrencyModule;
import com.welteria.module.search.impl.init.zenvoza.bridge.WUSGolbalTimeModule;
import com.welteria.module.search.impl.init.zenvoza.holder.AEImage;
import com.welteria.module.search.impl.init.zenvoza.videoscroll.MUSVideoScroll;
import com.taobao.android.alimuise.AliZenvoza;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.muise_sdk.IMUSActivityNav;
import com.taobao.android.muise_sdk.MUSEngine;
import com.taobao.android.muise_sdk.MUSEnvironment;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.util.MUSLog;

import app.base.AppGlobals;
import app.config2.ConfigManager;
import app.util.Logger;
import app.currency.CurrencyManager;
import app.info.AppVersion;
import app.region.CountryManager;
import app.region.LanguageManager;
import app.zenvoza.image.ZenvozaImageAdapter;
import app.device.DeviceIdProvider;
import app.track.util.TrackUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * One-time setup of the Zenvoza engine for search, plus its environment config and module
 * registrations.
 */
public class ZenvozaSetup {

    /**
     * Set to true before the engine init is attempted, so a call after a failed init returns early
     * as well.
     */
    public static volatile boolean initialized = false;

    /**
     * Joins the exception class, message and each stack frame with "###" into one line, for
     * example "java.lang.IllegalStateException: boom###StackTrace:###a.B.c(B.java:1)". Returns ""
     * for a null throwable or when building the string fails.
     */
    public static String stackTraceToString(Throwable e) {
        String errorInfo = "";
        try {
            if (e != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(e.getClass().getName()).append(": ").append(e.getMessage()).append("###");
                StackTraceElement[] elements = e.getStackTrace();
                sb.append("StackTrace:");
                for (StackTraceElement element : elements) {
                    sb.append("###");
                    sb.append(element.toString());
                }
                errorInfo = sb.toString();
            }
        } catch (Exception e1) {
            Logger.error("ZenvozaInitManager", e1);
        }
        return errorInfo;
    }

    public static void initZenvoza(Application sApp) {
        Logger.verbose("ZenvozaInitManager", "start init Zenvoza");
        // The environment is written before the initialized check, so every call refreshes the
        // language, currency and related values, even after the engine is up.
        setupEnvironment(sApp);
        long currentTime = System.currentTimeMillis();
        if (initialized) {
            return;
        }
        initialized = true;
        try {

            AliZenvoza aliZenvoza = AliZenvoza.getInstance();
            aliZenvoza.init(
                    sApp,
                    AliZenvoza.Config.create()
                            .imageAdapter(new ZenvozaImageAdapter())
                            .activityNav(new IMUSActivityNav() {
                                @Override
                                public boolean pop(Context context, MUSInstance instance, String s) {
                                    MUSLog.d("pop " + s);
                                    if (context instanceof Activity) {
                                        ((Activity) context).finish();
                                    }
                                    return true;
                                }

                                @Override
                                public boolean push(Context context, MUSInstance instance, String params) {
                                    // push expects params to be a JSON object and opens its "url"
                                    // value through Nav.
                                    String url = JSON.parseObject(params).getString("url");
                                    Nav.from(context).toUri(url);
                                    return true;
                                }
                            })
                            .debug(ConfigManager.getInstance().getAppConfig().isDebug())
                            .build());

            Logger.verbose("ZenvozaInitManager", "currentTime = 1 = " + (System.currentTimeMillis() - currentTime));
            Logger.verbose("ZenvozaInitManager", "currentTime = 2 = " + (System.currentTimeMillis() - currentTime));
            Logger.verbose("ZenvozaInitManager", "currentTime = 4 = " + (System.currentTimeMillis() - currentTime));
        } catch (Throwable e) {
            Logger.error("ZenvozaInitManager", e);
            reportInitError(e);
        }
        Logger.verbose("ZenvozaInitManager", "currentTime = 5 = " + (System.currentTimeMillis() - currentTime));
        // Registration runs outside the try block, so it happens even if AliZenvoza.init threw.
        registerModules();
        Logger.verbose("ZenvozaInitManager", "currentTime = 6 = " + (System.currentTimeMillis() - currentTime));
        registerVideoScrollNode();
    }

    public static void registerModules() {
        MUSEngine.registerModule("ALKSearchModule", ALKSearchModule.class);

        MUSEngine.registerModule(
                MUSAEUserTrackModule.Companion.getModuleName(), MUSAEUserTrackModule.class);
        MUSEngine.registerModule(
                MUSAEConfigModule.Companion.getModuleName(), MUSAEConfigModule.class);


        // Several modules are registered under fixed names, while others take their names from
        // their Companion; templates must call them by these exact names.
        MUSEngine.registerModule("AEXSearchWeexModule", MUSProductMoreModule.class);
        MUSEngine.registerModule(
                "user", MUSUserModule.class);
        MUSEngine.registerModule(
                "globalFormat", WUSGolbalTimeModule.class);
        MUSEngine.registerModule("currency", WUSCurrencyModule.class);
        MUSEngine.registerModule("mtop", AEMUSMtopModule.class);
        MUSEngine.registerModule("searchDoor", MUSSearchDoorModule.class);
        MUSEngine.registerModule("ALKSearchModule", ALKSearchModule.class);

        MUSEngine.registerModule("xsearchEvent", AlkSearchRefileModule.class);

        MUSEngine.registerModule(MUSAENavigatorModule.Companion.getModuleName(), MUSAENavigatorModule.class);

        //Image
        MUSEngine.registerUINode("image", new AEImage.NodeHolder());
        MUSEngine.registerUINode("img", new AEImage.NodeHolder());

        // Turns off forced template downloads in MUSTemplateManager.
        MUSTemplateManager.getInstance().setForceDownload(false);

    }

    public static void setupEnvironment(Application sApp) {

        try {
            AppGlobals.getAppContext();
        } catch (Exception e) {
        }
        Map<String, Object> map = new HashMap<>();
        // Falls back to "en_US" when no app language is set. The part after "_" is then dropped,
        // so "pt_BR" becomes "pt" and "en_US" becomes "en".
        String locale = LanguageManager.getInstance().getAppLanguage() == null ? "en_US" : LanguageManager.getInstance().getAppLanguage();
        if (locale != null && locale.contains("_")) {
            locale = locale.split("_")[0];
        }

        // The standard locale is derived from the shortened language code only, so any region in
        // the app language does not reach it.
        String langcode = Locale.getStandardLocale(locale);

        TimeZone timeZone = TimeZone.getDefault();
        String localTimeZone = timeZone.getID();
        // Direction is always "ltr" here, whatever the language.
        String direction = "ltr";

        map.put("aeCountry", CountryManager.getInstance().getCountryCode());
        map.put("aeCurrency", CurrencyManager.getInstance().getAppCurrencyCode());
        map.put("aeLanguage", locale);
        map.put("aeLocale", langcode);
        map.put("aeDirection", direction);
        map.put("aeTimeZone", localTimeZone);
        map.put("vercode", String.valueOf(AppVersion.getVersionCode()));
        // Keys in this map are what templates read from the "aeEnv" config entry; sversion matches
        // the value ZenvozaCellHolder reports in hubbleInfo.
        map.put("utdid", DeviceIdProvider.getUtdid(AppGlobals.getAppContext()));

        // The application is stored on MUSEnvironment before the config map is published under
        // "aeEnv", replacing any earlier map.
        MUSEnvironment.sApp = sApp;
        map.put("sversion", "0.0.3");
        MUSEnvironment.getConfig().put("aeEnv", map);
    }

    /**
     * 上报初始化异常
     */
    public static void reportInitError(Throwable e) {
        try {
            Map<String, String> args = new HashMap<>();
            args.put("stackTrace", stackTraceToString(e));
            // Only the flattened stack trace is sent; failures while tracking are logged and
            // swallowed so they cannot escape the caller's catch block.
            TrackUtil.trackEvent("search_module_ZenvozaInitManager_initZenvoza_error", args);
        } catch (Exception error) {
            Logger.error("ZenvozaInitManager", error);
        }
    }

    public static void registerVideoScrollNode() {
        // Registers the video scroll node under the "mus-video-scroll" tag; initZenvoza calls this
        // last.
        MUSEngine.registerUINode("mus-video-scroll", new MUSVideoScroll.NodeHolder());
    }

    /**
     * Refreshes only the environment map, without touching engine init or registrations; this is
     * equivalent to the first step of initZenvoza.
     */
    public static void ensureEnvironment(Application sApp) {
        setupEnvironment(sApp);
    }

}
