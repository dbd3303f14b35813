/*
 * Caches three JSON configuration strings in static fields and turns them into FormatDTO and
 * TimeZoneDTO values for the language and region reported by LocaleManager. The three strings are
 * a date-time format table, a country-to-zone map and a pattern index. Each load method first asks
 * OrangeConfig for a remote value and reads a bundled asset only while its field is still null.
 * getDatePattern uses the pattern index to choose the Orange key for the format table, so
 * getPatternIndex must run before loadFormat for that key to depend on the locale. getFormat and
 * getTimeZone parse whatever the load methods stored and fall back to hardcoded defaults.
 */
package app.format.datetime;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.format.model.FormatDTO;
import com.alibaba.global.format.model.TimeZoneDTO;
import com.alibaba.global.format.model.ZoneNameReplacement;
import com.taobao.orange.OrangeConfig;

import app.format.assets.AssetConfigReader;
import app.geo.LocaleManager;

import java.util.HashMap;
import java.util.Map;

public class DateTimeFormatLoader {
    /**
     * Null until loaded. Holds the empty string when the asset could not be read, and the getters
     * then return their defaults.
     */
    public static String formatJson;
    public static String zoneMapJson;
    public static String patternIndexJson;

    /**
     * Set once a non-empty remote value has been stored. While true, the matching load method no
     * longer queries OrangeConfig.
     */
    public static boolean formatFromOrange = false;
    public static boolean zoneMapFromOrange = false;
    public static boolean patternIndexFromOrange = false;

    public static String getDatePattern(Context context) {
        String region = LocaleManager.getInstance().getLanguage(context);
        String country = LocaleManager.getInstance().getRegion(context);
        // The variable named region holds the language code and country holds the region code. So
        // language en and region US give the key en_US.
        String regionCountry = region + "_" + country;
        String defaultPattern = "CLDR_FORMAT_TIME_AE_EN";

        // Look up "<lang>_<region>" first, then fall back to "<lang>" alone
        if (!TextUtils.isEmpty(patternIndexJson)) {
            // The patternIndex value is itself a JSON string inside the outer object, so it is
            // parsed a second time.
            String jsonData = JSON.parseObject(patternIndexJson).getString("patternIndex");
            String patternKey = JSON.parseObject(jsonData).getString(regionCountry);
            if (!TextUtils.isEmpty(patternKey)) {
                return patternKey;
            }

            // Without an en_US entry, an entry under en alone is used before falling back to the
            // default key.
            patternKey = JSON.parseObject(jsonData).getString(region);
            if (!TextUtils.isEmpty(patternKey)) {
                return patternKey;
            }
        }


        return defaultPattern;
    }

    public static FormatDTO getFormat(Context context) {
        FormatDTO defaultFormat = null;
        String region = LocaleManager.getInstance().getLanguage(context);
        String country = LocaleManager.getInstance().getRegion(context);
        String formatPattern = "";

        // An empty formatJson skips all parsing, so defaultFormat stays null and the hardcoded
        // pattern below is returned.
        if (!TextUtils.isEmpty(formatJson)) {
            JSONObject jsonObject = JSON.parseObject(formatJson);
            if (jsonObject != null) {
                // A language entry, when present, supplies dateTimeFormatPattern. Otherwise the
                // top-level dateTimeFormatPattern is used. Either way, the value is a JSON string
                // keyed by default and by region codes.
                String data = jsonObject.getString(region);
                if (TextUtils.isEmpty(data)) {
                    formatPattern = jsonObject.getString("dateTimeFormatPattern");
                } else {
                    JSONObject dataObj = JSON.parseObject(data);
                    if (dataObj != null) {
                        formatPattern = dataObj.getString("dateTimeFormatPattern");
                    }
                }

                JSONObject formatJSONObject = JSON.parseObject(formatPattern);
                if (formatJSONObject != null) {
                    defaultFormat = JSON.parseObject(formatJSONObject.getString("default"), FormatDTO.class);
                    FormatDTO formatDTO = JSON.parseObject(formatJSONObject.getString(country), FormatDTO.class);
                    // Only ABBREVIATED is taken from the region's entry. Every other field comes
                    // from the default entry.
                    if (formatDTO != null && defaultFormat != null && !formatDTO.ABBREVIATED.equals(defaultFormat.ABBREVIATED)) {
                        defaultFormat.ABBREVIATED = formatDTO.ABBREVIATED;
                    }
                }
            }
        }

        if (defaultFormat != null) {
            return defaultFormat;
        }

        // Returned when no config was loaded or it has no parseable default entry.
        return new FormatDTO("MMM d, hh:mm a 'PT'");
    }

    // Remote Orange config takes precedence; bundled asset is the fallback
    public static void loadFormat(Context context) {
        String patternKey = getDatePattern(context);
        // After one remote value has been taken, later calls never query Orange again, even if
        // getDatePattern would now return a different key.
        if (!formatFromOrange) {
            String orangeResult = OrangeConfig.getInstance().getCustomConfig(patternKey, null);
            if (!TextUtils.isEmpty(orangeResult)) {
                formatJson = orangeResult;
                formatFromOrange = true;
            }
        }

        // The asset is read only while nothing has been stored. An earlier asset result, even an
        // empty one, is kept because it is no longer null.
        if (formatJson == null) {
            formatFromOrange = false;
            formatJson = AssetConfigReader.readFormatTime(context);
        }
    }

    public static String getPatternIndex(Context context) {
        if (!patternIndexFromOrange) {
            String orangeResult = OrangeConfig.getInstance().getCustomConfig("CLDR_FORMAT_TIME_INDEX", null);
            if (!TextUtils.isEmpty(orangeResult)) {
                patternIndexFromOrange = true;
                patternIndexJson = orangeResult;
            }
        }

        if (patternIndexJson == null) {
            patternIndexFromOrange = false;
            patternIndexJson = AssetConfigReader.readPatternIndex(context);
        }

        // Returns the cached string. This is the empty string when neither Orange nor the asset
        // supplied content.
        return patternIndexJson;
    }

    public static void loadZoneMap(Context context) {
        if (!zoneMapFromOrange) {
            String orangeResult = OrangeConfig.getInstance().getCustomConfig("CLDR_FORMAT_TIME_COUNTRY_ZONE_MAP", null);
            if (!TextUtils.isEmpty(orangeResult)) {
                zoneMapJson = orangeResult;
                zoneMapFromOrange = true;
            }
        }

        if (zoneMapJson == null) {
            zoneMapFromOrange = false;
            zoneMapJson = AssetConfigReader.readCountryZoneMap(context);
        }
    }

    public static TimeZoneDTO getTimeZone(Context context) {
        TimeZoneDTO defaultZone = null;
        if (!TextUtils.isEmpty(zoneMapJson)) {
            String country = LocaleManager.getInstance().getRegion(context);
            JSONObject jsonObject = JSON.parseObject(zoneMapJson);
            if (jsonObject != null) {
                // A region missing from the map yields a null DTO, which drops through to the
                // default below.
                defaultZone = JSON.parseObject(jsonObject.getString(country), TimeZoneDTO.class);
            }
        }

        if (defaultZone == null) {
            // The fallback zone carries the quoted literal 'PT' for en, the same literal that ends
            // the fallback pattern in getFormat.
            HashMap<String, String> localeAbbreviationMap = new HashMap<>();
            localeAbbreviationMap.put("en", "'PT'");
            ZoneNameReplacement zoneNameReplacement = new ZoneNameReplacement(localeAbbreviationMap);
            defaultZone = new TimeZoneDTO("America/Los_Angeles", zoneNameReplacement);
        }
        return defaultZone;
    }
}
