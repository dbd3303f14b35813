/*
 * Decides whether an analytics event should carry extra real-time monitoring parameters, and adds
 * them to the event's key-value map. isMonitorOpen must run first: it registers the update paths
 * once and sets the shared open flag that getMonitorConfigs needs before it builds anything. The
 * rules are a JSON string kept in SharedPreferences. OrangeConfig writes it in the main process,
 * then a broadcast makes every process re-read the flag and empty the rule cache.
 * getMonitorConfigs then rebuilds the cache lazily as eventId → page → control → MonitorConfig,
 * with per-device sampling applied.
 */
package app.track.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import app.base.AppGlobals;
import app.device.DeviceIdProvider;
import app.util.NumberUtil;
import app.util.ProcessUtils2;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MonitorTrackUtil {
    /**
     * Static state that every caller shares, changed only through setSpm and resetSpm; when
     * non-empty the values are copied into each monitored event.
     */
    public static String spmUrl = "";
    public static String spmPre = "";
    public static BroadcastReceiver configReceiver;
    /**
     * Rule cache keyed eventId → page name → control name. An empty map means "not built yet", so
     * the next getMonitorConfigs call rebuilds it from the stored JSON.
     */
    public static volatile ConcurrentHashMap<String, Map<String, Map<String, MonitorTrackUtil.MonitorConfig>>> monitorConfigs = new ConcurrentHashMap();
    /**
     * Null means not yet initialized and makes isMonitorOpen register its listeners. Otherwise it
     * holds the stored "isOpen" string, and only the exact value "true" counts as open.
     */
    public static String monitorOpenState = null;

    public MonitorTrackUtil() {
    }

    /**
     * The config-update receiver calls this with an empty map, which forces the cache to be
     * rebuilt on next use.
     */
    public static ConcurrentHashMap<String, Map<String, Map<String, MonitorTrackUtil.MonitorConfig>>> setMonitorConfigs(ConcurrentHashMap<String, Map<String, Map<String, MonitorTrackUtil.MonitorConfig>>> monitorConfigs) {
        return MonitorTrackUtil.monitorConfigs = monitorConfigs;
    }

    /**
     * Adds the real-time keys to uaKeyValues, creating the map if it is null, unless spm is empty
     * or a cached rule for this event, page and control is disabled. The rule is looked up by the
     * exact control name only; the "all" wildcard is not checked here.
     */
    public static Map<String, String> addRealtimeParams(String spm, String pageName, String ctrlName, String eventId, Map<String, String> uaKeyValues) {
        try {
            if (TextUtils.isEmpty(spm)) {
                return uaKeyValues;
            } else {
                if (uaKeyValues == null) {
                    uaKeyValues = new HashMap();
                }

                // Lookups and the __rtm_page value both use the prefixed name, for example "Home"
                // becomes "Page_Home" and "Page_Home" stays as it is.
                String monitorPageName = pageName;
                if (!pageName.startsWith("Page_")) {
                    monitorPageName = "Page_" + pageName;
                }

                boolean isMonitorOpen = true;
                // With no matching rule, or with a null cache because the open flag is not "true",
                // monitoring counts as open, so direct callers get the keys added.
                if (getMonitorConfigs() != null && getMonitorConfigs().containsKey(eventId) && ((Map)getMonitorConfigs().get(eventId)).containsKey(monitorPageName) && ((Map)((Map)getMonitorConfigs().get(eventId)).get(monitorPageName)).containsKey(ctrlName)) {
                    MonitorTrackUtil.MonitorConfig c = (MonitorTrackUtil.MonitorConfig)((Map)((Map)getMonitorConfigs().get(eventId)).get(monitorPageName)).get(ctrlName);
                    isMonitorOpen = c == null || c.enabled;
                }

                if (!isMonitorOpen) {
                    return uaKeyValues;
                } else {
                    if (!TextUtils.isEmpty(spm)) {
                        uaKeyValues.put("__rtm_biz", spm);
                    }

                    String uid = AppGlobals.getAppName();
                    if (!TextUtils.isEmpty(uid)) {
                        uaKeyValues.put("__rtm_uid", uid);
                    }

                    if (!TextUtils.isEmpty(pageName)) {
                        uaKeyValues.put("__rtm_page", monitorPageName);
                    }

                    if (!TextUtils.isEmpty(eventId)) {
                        // Only these three event ids get an __rtm_type; any other id is still
                        // tagged but carries no type.
                        switch (eventId) {
                            case "2101":
                                uaKeyValues.put("__rtm_type", "biz_click_event");
                                break;
                            case "2201":
                                uaKeyValues.put("__rtm_type", "biz_exposure_event");
                                break;
                            case "19999":
                                uaKeyValues.put("__rtm_type", "biz_custom_event");
                                break;
                        }
                    }

                    if (!TextUtils.isEmpty(spmPre)) {
                        uaKeyValues.put("__rtm_spm_pre", spmPre);
                    }

                    if (!TextUtils.isEmpty(spmUrl)) {
                        uaKeyValues.put("__rtm_spm_url", spmUrl);
                    }

                    // maybeAddRealtimeParams checks this marker so a map is never processed twice.
                    uaKeyValues.put("__is_realtime_monitor", "1");
                    return uaKeyValues;
                }
            }
        } catch (Exception e) {
            Log.e("MonitorTrackUtil", e.toString());
            return uaKeyValues;
        }
    }

    /**
     * Gate for callers that have no spm. It needs a non-empty page, control and event id, an open
     * flag, and a matching rule, and it takes the spm from that rule's bizName.
     */
    public static Map<String, String> maybeAddRealtimeParams(String pageName, String ctrlName, String eventId, Map<String, String> uaKeyValues) {
        if (TextUtils.isEmpty(pageName)) {
            return uaKeyValues;
        } else if (TextUtils.isEmpty(ctrlName)) {
            return uaKeyValues;
        } else if (TextUtils.isEmpty(eventId)) {
            return uaKeyValues;
        } else if (uaKeyValues != null && uaKeyValues.containsKey("__is_realtime_monitor")) {
            return uaKeyValues;
        } else if (!"true".equals(isMonitorOpen())) {
            return uaKeyValues;
        } else {
            try {
                if (uaKeyValues == null) {
                    uaKeyValues = new HashMap();
                }

                String monitorPageName = pageName;
                if (!pageName.startsWith("Page_")) {
                    monitorPageName = "Page_" + pageName;
                }

                // No rules for this event and page means nothing is added.
                if (getMonitorConfigs() == null || !getMonitorConfigs().containsKey(eventId) || !((Map)getMonitorConfigs().get(eventId)).containsKey(monitorPageName)) {
                    return uaKeyValues;
                }

                String spm;
                // A rule for the exact control wins over the page-wide "all" rule. A disabled
                // exact rule stops here and does not fall back to "all".
                if (((Map)((Map)getMonitorConfigs().get(eventId)).get(monitorPageName)).containsKey(ctrlName)) {
                    MonitorTrackUtil.MonitorConfig c = (MonitorTrackUtil.MonitorConfig)((Map)((Map)getMonitorConfigs().get(eventId)).get(monitorPageName)).get(ctrlName);
                    if (c == null || !c.enabled) {
                        return uaKeyValues;
                    }

                    spm = c.bizName;
                    uaKeyValues = addRealtimeParams(spm, pageName, ctrlName, eventId, uaKeyValues);
                } else {
                    // "all" acts as a wildcard for controls that have no rule of their own.
                    if (!((Map)((Map)getMonitorConfigs().get(eventId)).get(monitorPageName)).containsKey("all")) {
                        return uaKeyValues;
                    }

                    MonitorTrackUtil.MonitorConfig c = (MonitorTrackUtil.MonitorConfig)((Map)((Map)getMonitorConfigs().get(eventId)).get(monitorPageName)).get("all");
                    if (c == null || !c.enabled) {
                        return uaKeyValues;
                    }

                    spm = c.bizName;
                    uaKeyValues = addRealtimeParams(spm, pageName, ctrlName, eventId, uaKeyValues);
                }
            } catch (Exception e) {
                Log.e("MonitorTrackUtil", e.toString());
            }

            return uaKeyValues;
        }
    }

    public static void resetSpm() {
        setSpm("", "");
    }

    /**
     * Stores the previous and current page spm values that addRealtimeParams attaches to later
     * events.
     */
    public static void setSpm(String spmUrl, String spmPre) {
        MonitorTrackUtil.spmUrl = spmUrl;
        MonitorTrackUtil.spmPre = spmPre;
    }

    /**
     * Reads the stored rules JSON. If it is missing or empty, it also forces monitorOpenState to
     * "false" as a side effect, so any caller can turn monitoring off this way.
     */
    public static String getConfigJson() {
        String result = "";

        try {
            result = AppGlobals.getAppContext().getSharedPreferences("f1_android_biz_monitor_config", Context.MODE_PRIVATE).getString("f1_android_biz_monitor_config_key", (String)null);
        } catch (Exception e) {
            Log.e("MonitorTrackUtil", e.toString());
        }

        if (TextUtils.isEmpty(result)) {
            monitorOpenState = "false";
        }

        return result;
    }

    /**
     * Builds the cache only when it is null or empty and the open flag is exactly "true".
     * Otherwise it returns the current map, or null when building is not possible.
     */
    public static ConcurrentHashMap<String, Map<String, Map<String, MonitorTrackUtil.MonitorConfig>>> getMonitorConfigs() {
        if (monitorConfigs == null || monitorConfigs.size() == 0) {
            if (!"true".equals(monitorOpenState)) {
                return null;
            }

            String device = DeviceIdProvider.getDeviceId(AppGlobals.getAppContext());
            if (TextUtils.isEmpty(device)) {
                return null;
            }

            // bucket of this device in [0, 10000), compared with each entry's sampling threshold
            int hashCode = device.hashCode();
            // For example, a device id whose hashCode is -123456 becomes 123456 and then bucket
            // 3456.
            if (hashCode < 0) {
                hashCode = -hashCode;
            }

            hashCode %= 10000;
            String configJson = getConfigJson();
            if (TextUtils.isEmpty(configJson)) {
                return null;
            }

            // Expected shape: the top level maps event ids, plus keys such as "isOpen", to JSON
            // text. Each event's object maps a bizName to an object of page name → array of
            // control strings.
            HashMap<String, String> jsonConfigMap = parseConfigMap(configJson);
            if (jsonConfigMap != null) {
                for (String eventId : jsonConfigMap.keySet()) {
                    // Non-numeric top-level keys such as "isOpen" are skipped, and so are values
                    // that are not objects or arrays, and array items that are not strings.
                    if (NumberUtil.isNumeric(eventId)) {
                        JSONObject jsonObjectConfig = JSON.parseObject(jsonConfigMap.get(eventId));

                        for (String spm : jsonObjectConfig.keySet()) {
                            if (jsonObjectConfig.get(spm) instanceof JSONObject) {
                                JSONObject jsonObjectSpmConfig = jsonObjectConfig.getJSONObject(spm);

                                for (String pageName : jsonObjectSpmConfig.keySet()) {
                                    if (jsonObjectSpmConfig.get(pageName) instanceof JSONArray) {
                                        JSONArray ctrlNameArray = jsonObjectSpmConfig.getJSONArray(pageName);

                                        for (Object ctrlNameObj : ctrlNameArray) {
                                            if (ctrlNameObj instanceof String) {
                                                String ctrlNameOnly = (String)ctrlNameObj;
                                                // Each entry is "control" or "control|threshold",
                                                // for example "btn_buy|5000".
                                                String[] split = ctrlNameOnly.split("\\|");
                                                if (monitorConfigs == null) {
                                                    monitorConfigs = new ConcurrentHashMap<>();
                                                }

                                                if (!monitorConfigs.containsKey(eventId)) {
                                                    monitorConfigs.put(eventId, new HashMap<>());
                                                }

                                                if (!monitorConfigs.get(eventId).containsKey(pageName)) {
                                                    monitorConfigs.get(eventId).put(pageName, new HashMap<>());
                                                }

                                                MonitorTrackUtil.MonitorConfig c = new MonitorTrackUtil.MonitorConfig();
                                                c.bizName = spm;
                                                // Sampling: the rule stays enabled only when the
                                                // device bucket is at most the threshold. Bucket
                                                // 3456 stays enabled with "|5000" and is disabled
                                                // with "|3000". Entries with no threshold, or a
                                                // non-numeric one, are always enabled.
                                                if (split.length > 1 && NumberUtil.isNumeric(split[1])) {
                                                    try {
                                                        int bp = Integer.parseInt(split[1]);
                                                        if (hashCode > bp) {
                                                            c.enabled = false;
                                                        }
                                                    } catch (Exception e) {
                                                        Log.e("MonitorTrackUtil", e.toString());
                                                    }
                                                }

                                                // The page key is stored exactly as written in the
                                                // JSON, while lookups use the "Page_"-prefixed name,
                                                // so config keys must carry that prefix to match. A
                                                // control listed under two bizNames keeps the one
                                                // stored last.
                                                monitorConfigs.get(eventId).get(pageName).put(split[0], c);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return monitorConfigs;
    }

    /**
     * On first use it registers the broadcast receiver and, in the main process, the OrangeConfig
     * listener. Then it sets the open state from the stored "isOpen" value and returns it.
     */
    public static String isMonitorOpen() {
        if (monitorOpenState == null) {
            registerConfigReceiver();
            if (isOrangeEnabled()) {
                OConfigListener configListener = new OConfigListener() {
                    @Override
                    @SuppressLint({"ApplySharedPref"})
                    public void onConfigUpdate(String groupName, Map<String, String> configs) {
                        if (StringUtils.equals("f1_android_biz_monitor_config", groupName)) {
                            try {
                                // The whole group is serialized and compared with the stored JSON,
                                // so an update that changes nothing causes no write and no
                                // broadcast.
                                String conf = JSON.toJSONString(OrangeConfig.getInstance().getConfigs("f1_android_biz_monitor_config"));
                                String spConf = MonitorTrackUtil.getConfigJson();
                                if (!TextUtils.isEmpty(conf) && !conf.equals(spConf)) {
                                    // commit writes synchronously, so receivers of the broadcast
                                    // sent next already read the new JSON.
                                    AppGlobals.getAppContext().getSharedPreferences("f1_android_biz_monitor_config", Context.MODE_PRIVATE).edit().putString("f1_android_biz_monitor_config_key", conf).commit();
                                    AppGlobals.getAppContext().sendBroadcast(new Intent("biz_monitor_config_update"));
                                }
                            } catch (Exception e) {
                                Log.e("MonitorTrackUtil", e.toString());
                            }
                        }

                    }
                };
                OrangeConfig.getInstance().registerListener(new String[]{"f1_android_biz_monitor_config"}, configListener, false);
            }

            // The order matters here: "true" is the default, but getConfigJson resets it to
            // "false" when nothing is stored, and a stored "isOpen" value overrides both.
            monitorOpenState = "true";
            String configJson = getConfigJson();
            if (!TextUtils.isEmpty(configJson)) {
                Map<String, String> configMap = parseConfigMap(configJson);
                if (configMap.containsKey("isOpen")) {
                    monitorOpenState = configMap.get("isOpen");
                }
            }
        }

        return monitorOpenState;
    }

    /**
     * Registers once per process. On a config broadcast it takes "isOpen" from the stored JSON, if
     * present, and empties the rule cache so rules are rebuilt with the new data.
     */
    public static void registerConfigReceiver() {
        if (configReceiver == null) {
            configReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String configJson = MonitorTrackUtil.getConfigJson();
                    if (TextUtils.isEmpty(configJson)) {
                        return;
                    }

                    HashMap<String, String> configMap = MonitorTrackUtil.parseConfigMap(configJson);
                    if (configMap != null && configMap.containsKey("isOpen")) {
                        MonitorTrackUtil.monitorOpenState = configMap.get("isOpen");
                    }

                    MonitorTrackUtil.setMonitorConfigs(new ConcurrentHashMap<>());
                }
            };
            AppGlobals.getAppContext().registerReceiver(configReceiver, new IntentFilter("biz_monitor_config_update"));
        }

    }

    /**
     * Only the main process listens to OrangeConfig; the other processes learn of changes only
     * through the broadcast.
     */
    public static boolean isOrangeEnabled() {
        Context context = AppGlobals.getAppContext();
        return ProcessUtils2.isMainProcess(context);
    }

    /**
     * Flattens one level of a JSON object into strings; nested objects become JSON text, which
     * getMonitorConfigs parses again. Never returns null: bad JSON gives an empty or partly filled
     * map.
     */
    public static HashMap<String, String> parseConfigMap(String jsonString) {
        HashMap<String, String> result = new HashMap();

        try {
            JSONObject monitorConfigJson = JSON.parseObject(jsonString);

            for (String jsonKey : monitorConfigJson.keySet()) {
                result.put(jsonKey, monitorConfigJson.getString(jsonKey));
            }
        } catch (Exception e) {
            Log.e("MonitorTrackUtil", e.toString());
        }

        return result;
    }

    /**
     * One rule. A new config is enabled with an empty bizName until getMonitorConfigs fills it in
     * or sampling turns it off.
     */
    public static class MonitorConfig {
        public String bizName;
        public boolean enabled;

        public MonitorConfig() {
            this.bizName = "";
            this.enabled = true;
        }
    }
}
