/*
 * Bridges runtime configuration to the image URL strategy. A single instance, created by init with
 * the application and an ImageStrategySupport, fetches each value of the
 * android_image_strategy_config group whenever notifyConfigsChange runs. Each value is logged and
 * written to the default SharedPreferences under an image_strategy_ prefix. The values are then
 * parsed into int arrays, string arrays, booleans and per-module AreaConfig objects and handed to
 * AEImageUrlStrategy.configure. Module configs are read back from those preferences, so the writes
 * must come before the parse. The static defaultConfigs map supplies fallbacks for the switches,
 * the module list and the detail module.
 */
package app.image.strategy;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.imagestrategy.util.AEImageUrlStrategy;

import java.util.HashMap;

public class ImageInitBusiness {

    /**
     * Shared singleton; it stays null until init runs, so getInstance returns null before that.
     */
    public static ImageInitBusiness instance = null;

    public Application application;

    public ImageStrategySupport support;

    /**
     * Density is set on the strategy here, before any configure call that notifyConfigsChange may
     * make.
     */
    public ImageInitBusiness(Application application, ImageStrategySupport support) {
        this.application = application;
        this.support = support;
        AEImageUrlStrategy
                .getInstance()
                .initDensity(this.application);
        ImageLogger.info("STRATEGY.ALL", "construct ImageInitBusinss with IImageStrategySupport(webp support:%b)", this.support.getWebpLevel());
    }

    /**
     * Fallbacks passed as getConfig defaults; only detail has a module JSON, so default, search
     * and home fall back to null.
     */
    public static HashMap<String, String> defaultConfigs = new HashMap<String, String>();

    static {
        defaultConfigs.put("globalSwitch", "1");
        defaultConfigs.put("domainSwitch", "1");
        defaultConfigs.put("modules", "detail,default,search,home");
        defaultConfigs.put("detail", "{ \"highNetQ\": \"q90\", \"lowNetQ\": \"q50\", \"highNetSharpen\": \"\", \"lowNetSharpen\": \"\", \"highNetScale\": \"1\", \"normalNetScale\": \"0.7\",\"lowNetScale\": \"0.7\", \"useWebP\": 1 }");
    }

    /**
     * Only the first call builds the instance; later calls return that instance and ignore their
     * own arguments.
     */
    public static ImageInitBusiness init(Application application, ImageStrategySupport support) {
        if (instance == null) {
            instance = new ImageInitBusiness(application, support);
        }
        return instance;
    }

    public static ImageInitBusiness getInstance() {
        return instance;
    }

    public ImageStrategySupport getSupport() {
        return support;
    }

    /**
     * Synchronized so two refreshes on this instance do not interleave their reads, preference
     * writes and configure call.
     */
    @SuppressLint("NewApi")
    public synchronized void notifyConfigsChange() {
        // Size, domain and path keys default to empty strings, which parseSizes and splitList turn
        // into null arrays.
        String cdnImageSizes = support.getConfig("android_image_strategy_config", "cdnImageSizes", "");
        String cdn10000Width = support.getConfig("android_image_strategy_config", "cdn10000Width", "");
        String cdn10000Height = support.getConfig("android_image_strategy_config", "cdn10000Height", "");
        String xzCdnImageSizes = support.getConfig("android_image_strategy_config", "xzcdnImageSizes", "");
        String levelModelImageSizes = support.getConfig("android_image_strategy_config", "levelModelImageSizes", "");
        String levelModelXzImageSizes = support.getConfig("android_image_strategy_config", "levelModelXZImageSizes", "");
        String domainDest = support.getConfig("android_image_strategy_config", "domainDest", "");
        String aliCdnDomain = support.getConfig("android_image_strategy_config", "aliCdnDomain", "");
        String exactExcludeDomain = support.getConfig("android_image_strategy_config", "exactExcludeDomain", "");
        String fuzzyExcludePath = support.getConfig("android_image_strategy_config", "fuzzyExcludePath", "");
        String domainConvertExcludePath = support.getConfig("android_image_strategy_config", "domainConvertExcludePath", "");
        String levelRatio = support.getConfig("android_image_strategy_config", "levelRatio", "");

        // With no remote values, both switches read "1" and the module list is
        // detail,default,search,home.
        String domainSwitch = support.getConfig("android_image_strategy_config", "domainSwitch", defaultConfigs
                .get("domainSwitch"));
        String globalSwitch = support.getConfig("android_image_strategy_config", "globalSwitch", defaultConfigs
                .get("globalSwitch"));
        String modules = support.getConfig("android_image_strategy_config", "modules", defaultConfigs.get("modules"));

        ImageLogger.info("STRATEGY.ALL", "notifyConfigsChange\n" +
                        "cdnImageSize:%s\n" +
                        "cdn10000Width:%s\n" +
                        "cdn10000Height:%s\n" +
                        "xzCdnSize:%s\n" +
                        "levelModelSizes:%s\nlevelModelXzSizes:%s\n" +
                        "domainDest:%s\n" +
                        "domainSwitch:%s\n" +
                        "globalSwitch:%s\naliCdnDomain:%s\nexactExcludePath:%s\nfuzzyExcludePath:%s\nconvertExcludePath:%s\n" +
                        "modules:%s\n" +
                        "levelRatio:%s",
                cdnImageSizes, cdn10000Width, cdn10000Height,
                xzCdnImageSizes, levelModelImageSizes, levelModelXzImageSizes, domainDest,
                domainSwitch, globalSwitch, aliCdnDomain,
                exactExcludeDomain, fuzzyExcludePath, domainConvertExcludePath,
                modules,
                levelRatio);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("image_strategy_cdnImageSizes", cdnImageSizes);
        editor.putString("image_strategy_cdn10000Width", cdn10000Width);
        editor.putString("image_strategy_cdn10000Height", cdn10000Height);
        editor.putString("image_strategy_xzcdnImageSizes", xzCdnImageSizes);
        editor.putString("image_strategy_levelModelImageSizes", levelModelImageSizes);
        editor.putString("image_strategy_levelModelXZImageSizes", levelModelXzImageSizes);
        editor.putString("image_strategy_domainDest", domainDest);

        editor.putString("image_strategy_domainSwitch", domainSwitch);
        editor.putString("image_strategy_globalSwitch", globalSwitch);
        editor.putString("image_strategy_aliCdnDomain", aliCdnDomain);
        editor.putString("image_strategy_exactExcludeDomain", exactExcludeDomain);
        editor.putString("image_strategy_fuzzyExcludePath", fuzzyExcludePath);
        editor.putString("image_strategy_domainConvertExcludePath", domainConvertExcludePath);
        editor.putString("image_strategy_modules", modules);
        editor.putString("image_strategy_levelRatio", levelRatio);

        // Each listed name is also a config key holding that module's JSON. A trailing comma adds
        // no empty name, because String.split drops trailing empty strings.
        String[] moduleNames = modules.split(",");

        for (int i = 0; i < moduleNames.length; i++) {
            String config = support.getConfig("android_image_strategy_config", moduleNames[i], defaultConfigs.get(moduleNames[i]));
            ImageLogger.debug("STRATEGY.ALL", "module name: %s value: %s", moduleNames[i], config);
            editor.putString("image_strategy_" + moduleNames[i], config);
        }

        // apply updates the in-memory preferences at once and writes to disk later, so
        // getModuleConfigs below already sees the module JSON just stored.
        editor.apply();

        // Empty size strings and empty lists arrive as null, and both switches pass through
        // parseBoolean.
        AEImageUrlStrategy.getInstance().configure(
                parseSizes(cdnImageSizes),
                parseSizes(cdn10000Width),
                parseSizes(cdn10000Height),
                parseSizes(xzCdnImageSizes),
                parseSizes(levelModelImageSizes),
                parseSizes(levelModelXzImageSizes),
                getModuleConfigs(modules),
                domainDest,
                splitList(domainConvertExcludePath),
                splitList(aliCdnDomain),
                splitList(exactExcludeDomain),
                splitList(fuzzyExcludePath),
                parseBoolean(globalSwitch),
                parseBoolean(domainSwitch),
                levelRatio,
                true);
    }

    /**
     * Only the exact strings "true" or "1" count as true; "TRUE", "yes", "0" and null all give
     * false.
     */
    public final boolean parseBoolean(String str) {
        return "true".equals(str) || "1".equals(str);
    }

    /**
     * Falls back to 1 on any failure, including null from a missing JSON key, so a missing scale
     * means 1.
     */
    public final double parseDouble(String str) {
        try {
            return Double.parseDouble(str);
        } catch (Exception e) {
        }
        return 1;
    }

    /**
     * Falls back to 0. Integer.parseInt does not trim, so " 200" also gives 0.
     */
    public final int parseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Builds one AreaConfig per module whose JSON is found in the preferences written by
     * notifyConfigsChange, falling back to defaultConfigs. Returns null for an empty module
     * string.
     */
    public final HashMap<String, AEImageUrlStrategy.AreaConfig> getModuleConfigs(String modules) {
        if (TextUtils.isEmpty(modules)) {
            return null;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
        String[] moduleNames = modules.split(",");
        HashMap<String, AEImageUrlStrategy.AreaConfig> map = new HashMap<String, AEImageUrlStrategy.AreaConfig>();
        for (int i = 0; i < moduleNames.length; i++) {
            if (moduleNames == null) {
                break;
            }

            String moduleConfiguration = sharedPreferences.getString("image_strategy_" + moduleNames[i], defaultConfigs.get(moduleNames[i]));

            // Modules with no stored or default JSON are skipped rather than given an empty
            // config.
            if (TextUtils.isEmpty(moduleConfiguration)) {
                continue;
            }
            JSONObject jsonObject = null;
            // For malformed JSON, the stack trace is printed and the module is skipped.
            try {
                jsonObject = JSON.parseObject(moduleConfiguration);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                AEImageUrlStrategy.AreaConfig config = new AEImageUrlStrategy.AreaConfig();
                config.setAreaName(moduleNames[i]);
                // Keys missing from the JSON come back null from getString, so useWebP parses as
                // false and the scales fall back to 1. For the default detail JSON, useWebP 1
                // gives true, highNetScale gives 1.0, and normalNetScale and lowNetScale give 0.7.
                config.setUseWebp(parseBoolean(jsonObject.getString("useWebP")));
                config.setHighNetQuality(jsonObject.getString("highNetQ"));
                config.setLowNetQuality(jsonObject.getString("lowNetQ"));
                config.setHighNetSharpen(jsonObject.getString("highNetSharpen"));
                config.setLowNetSharpen(jsonObject.getString("lowNetSharpen"));
                config.setHighNetScale(parseDouble(jsonObject.getString("highNetScale")));
                config.setNormalNetScale(parseDouble(jsonObject.getString("normalNetScale")));
                config.setLowNetScale(parseDouble(jsonObject.getString("lowNetScale")));
                map.put(moduleNames[i], config);
            }
        }
        return map;
    }

    /**
     * Splits on commas and parses each piece, so "100,200,abc" yields {100, 200, 0}. Returns null,
     * not an empty array, for empty input.
     */
    public final int[] parseSizes(String cdnImageSizes) {
        if (TextUtils.isEmpty(cdnImageSizes)) {
            return null;
        }
        String[] split = cdnImageSizes.split(",");
        int[] sizes = new int[split.length];
        for (int index = 0; index < sizes.length; index++) {
            sizes[index] = parseInt(split[index]);
        }
        return sizes;
    }

    /**
     * Returns null for empty input; the pieces keep any spaces around them.
     */
    public final String[] splitList(String list) {
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        return list.split(",");
    }
}
