/*
 * Keeps the app's selected country code and name, cached in fields and stored in preferences, with
 * "US" and "United States" as fallbacks. setCountryCode saves a new code and then rewrites the
 * country part of the app language through LanguageManager. It then clears the saved zip code, may
 * start a background fetch of that country's province list, and sends a local broadcast when the
 * code differs from the previous one. The province fetch is skipped once a non-empty cache entry
 * or a per-country flag exists. A raw JSON resource supplies a preset country map, which is parsed
 * once and kept.
 */
package app.region;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralelix.framework.api.pojo.AddressNode;
import com.bralelix.framework.api.pojo.AddressNodesResult;

import app.address.request.AddressNodesRequest;
import app.base.AppGlobals;
import app.cache.AppConfigCache;
import h.c.a.f.json.JsonUtil;
import app.prefs.PreferenceManager2;
import app.res.ids3.RawIds;
import app.core.service.task.executor.AsyncTasks;
import app.core.service.task.executor.SchedulerFactory;
import app.util.Logger;
import app.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance is created in the static block; its fields start null and are filled lazily
 * from preferences or by the setters.
 */
public class CountryManager {
    public String countryCode;
    public String countryName;
    /**
     * Maps each preset entry's "c" value to its "v" value; it stays null until a parse succeeds,
     * so a failed parse is retried on the next call.
     */
    public HashMap<String, String> preCountries;
    public String currentCountry;
    public static String defaultCountryCode;
    public static String defaultCountryName;
    public static CountryManager instance;

    public static String getDefaultCountryCode() {
        return defaultCountryCode == null ? "US" : defaultCountryCode;
    }

    public static String getDefaultCountryName() {
        return defaultCountryName == null ? "United States" : defaultCountryName;
    }

    public static CountryManager getInstance() {
        return instance;
    }

    static {
        instance = new CountryManager();
    }

    /**
     * A missing preference leaves the field null, so the next call reads preferences again; the
     * default code is returned but not stored.
     */
    public String getCountryCode() {
        if (countryCode != null) {
            return countryCode;
        }
        countryCode = readCountryCode();
        if (StringUtils.isEmpty(countryCode)) {
            return getDefaultCountryCode();
        }
        return countryCode;
    }

    // 读取偏好中的数据
    public final String readCountryCode() {
        return PreferenceManager2.getInstance().getString("country", null);
    }

    /**
     * An empty cached name triggers a re-read, and the default name is passed as the preference
     * fallback.
     */
    public synchronized String getCountryName() {
        if (!TextUtils.isEmpty(countryName)) {
            return countryName;
        }
        countryName = readCountryName();
        return countryName;
    }

    public final String readCountryName() {
        return PreferenceManager2.getInstance().getString("country_name", getDefaultCountryName());
    }

    /**
     * Expects a JSON object whose "pre_countries" value is an array of objects with "c" and "v"
     * strings; a repeated "c" keeps the last "v". Any failure, including a missing context, is
     * logged and returns null.
     */
    public HashMap<String, String> loadPreCountries(Context context) {
        if (preCountries != null) {
            return preCountries;
        } else {
            InputStream inputStream = openCountryResource(context);
            try {
                HashMap<String, String> map = new HashMap<>();
                // available() is taken as the whole resource length, and one read fills the
                // buffer.
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                inputStream.read(buffer, 0, length);
                String result = new String(buffer, "UTF-8");

                JSONObject jObj = new JSONObject(result);
                JSONArray accountsJSONArray = new JSONArray(jObj.getString("pre_countries"));
                for (int i = 0; i < accountsJSONArray.length(); i++) {
                    JSONObject jObj_sub = new JSONObject(accountsJSONArray.getString(i));
                    map.put(jObj_sub.getString("c"), jObj_sub.getString("v"));
                }
                inputStream.close();
                preCountries = map;
                return preCountries;
            } catch (IOException e) {
                Logger.error("", e);
                return null;
            } catch (JSONException e2) {
                Logger.error("", e2);
                return null;
            } catch (Exception e3) {
                Logger.error("CountryManager", e3);
                return null;
            }
        }
    }

    /**
     * 获取默认国家，从服务力获取默认国家的省份列表缓存在本地
     */
    public final void requestProvinceListIfNeeded() {
        // Both guards are keyed by the code: for "US" the cache key is "US_PROVINCE" in group
        // "ADDRESS", and the preference flag is "countrycode_US".
        final String defaultCountryCode = getCountryCode();
        String cachedProvinces = AppConfigCache.getInstance().get("ADDRESS", defaultCountryCode + "_PROVINCE", 2);
        if (!StringUtils.isEmpty(cachedProvinces)) {
            return;
        }
        if (PreferenceManager2.getInstance().getBoolean("countrycode_" + defaultCountryCode, false)) {
            return;
        }
        Logger.verbose("CountryManager", "getProvinceListFromServerForDefaultCountry:" + defaultCountryCode);
        requestProvinceList(defaultCountryCode);
    }

    /**
     * Runs on the scheduler, not the caller's thread; a failed or null request saves nothing and
     * leaves the flag unset, so a later call tries again.
     */
    public final void requestProvinceList(final String defaultCountryCode) {
        SchedulerFactory.getInstance().execute(new AsyncTasks.Task<Object>() {
            @Override
            public Object run(AsyncTasks.TaskContext taskContext) {
                AddressNodesResult addressNodesResult = null;
                try {
                    AddressNodesRequest addressNodesRequest = new AddressNodesRequest();
                    addressNodesRequest.setCountryCode(defaultCountryCode);
                    addressNodesRequest.setLang(LanguageManager.getDefaultLanguage());
                    addressNodesResult = addressNodesRequest.request();
                } catch (Exception e) {
                    Logger.debug("CountryManager", e.toString());
                }
                if (addressNodesResult == null) {
                    return null;
                }
                // The flag is set as soon as any result arrives, so a country whose answer is
                // judged unusable below is not requested again.
                PreferenceManager2.getInstance().putBoolean("countrycode_" + defaultCountryCode, true);
                String jsonStr = null;
                try {
                    jsonStr = JsonUtil.toJsonString(addressNodesResult);
                } catch (Exception e) {
                    Logger.error("CountryManager", e);
                }
                ArrayList<AddressNode> arrayList = addressNodesResult.getResult();
                // The JSON is kept only when the first node exists, has children and a non-null
                // child list; otherwise an empty string is cached.
                if (StringUtils.isEmpty(jsonStr) || arrayList == null || arrayList.size() <= 0 || arrayList.get(0) == null || !arrayList.get(0).isHasChildren() || arrayList.get(0).getChildren() == null) {
                    AppConfigCache.getInstance().put("ADDRESS", defaultCountryCode + "_PROVINCE", "", 2);
                } else {
                    AppConfigCache.getInstance().put("ADDRESS", defaultCountryCode + "_PROVINCE", jsonStr, 2);
                }
                return null;
            }
        });

    }

    public String getCurrentCountry() {
        return this.currentCountry;
    }

    //打开资源文件
    public final InputStream openCountryResource(Context context) {
        if (context != null){
            try {
                return context.getResources().openRawResource(RawIds.countries);//从raw中获得数据流
            }
            catch (Exception e ){

            }
        }
        return null;
    }

    /**
     * Writes only the preference; the cached field, language and listeners are left untouched.
     */
    public final void saveCountryCode(String countryCode) {
        PreferenceManager2.getInstance().putString("country", countryCode);
    }

    public synchronized void setCountryName(String countryName) {
        this.countryName = countryName;
        saveCountryName(countryName);
    }

    public final void saveCountryName(String countryName) {
        PreferenceManager2.getInstance().putString("country_name", countryName);
    }

    /**
     * Empty codes are ignored. The change test is case-insensitive, so "us" after "US" still saves
     * and runs every step but sends no broadcast. The field is assigned first because
     * requestProvinceListIfNeeded reads getCountryCode and must see the new code. For example, an
     * app language of "en_US" becomes "en_CA" for code "CA".
     */
    public synchronized void setCountryCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }
        boolean notify = !countryCode.equalsIgnoreCase(this.countryCode);
        this.countryCode = countryCode;
        //保存偏好设置中的国家
        saveCountryCode(countryCode);

        // 更新当前APP的语言国家
        LanguageManager.getInstance().updateAppLanguageCountry(countryCode);

        // 清空ZipCode
        SelectedZipCodeHolder.getInstance().clearZipCode();

        // 从服务器获取更新的省份列表
        requestProvinceListIfNeeded();

        // The broadcast comes last, so receivers already see the saved code, the updated language
        // and the cleared zip code.
        if (notify) {
            Intent intent = new Intent("country_changed_broadcast_event");
            LocalBroadcastManager.getInstance(AppGlobals.getAppContext()).sendBroadcast(intent);
        }
    }

    /**
     * The second argument goes to updateCountryName and the first to setCountryCode, with the name
     * set first.
     */
    public synchronized void setCountry(String country, String countryCode) {
        updateCountryName(countryCode);
        setCountryCode(country);
    }

    /**
     * Skips empty names and names equal to the cached one ignoring case; setCountryName then
     * stores the field and the preference.
     */
    public synchronized void updateCountryName(String countryName) {
        if (TextUtils.isEmpty(countryName)) {
            return;
        }
        if ((!countryName.equalsIgnoreCase(this.countryName))) {
            this.countryName = countryName;
            setCountryName(countryName);
        }
    }
}
