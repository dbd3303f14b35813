/*
 * Sends UT analytics hits for clicks (event 2101) and exposures (event 2201) of items whose trace
 * beans were recorded under ids, and builds tracking URLs. A commit fetches the item's bean and,
 * optionally, a container bean through ITraceHolder. It then sends up to two hits: one keyed by
 * arg1 with flattened args plus an encoded utLogMap JSON, and one keyed by logkey carrying a gokey
 * query string. The merge helpers layer utLogMap data from the "all" item, the event-specific item
 * and caller extras. Container data is nested under s_utmap with s_isEl "1"; without container
 * data, s_isEl "0" is set at the top level. formatUrl assembles a URL from config, bean
 * spm/utparam and caller parameters.
 */
package com.taobao.android.searchbaseframe.unitrace;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.util.SearchUrlUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless static helpers; every method reads beans from the passed holder and keeps no state
 * between calls.
 */
public class UniTraceUtil {
    /**
     * Key of the nested JSON object inside args or gokey maps that the merges read and combine.
     */
    private static final String KEY_UT_LOG_MAP = "utLogMap";
    private static final String KEY_S_UT_MAP = "s_utmap";
    private static final String KEY_IS_ELEMENT = "s_isEl";
    private static final String KEY_LOG_KEY = "logkey";
    private static final String KEY_GM_KEY = "gmkey";
    private static final String KEY_GOKEY = "gokey";
    private static final String KEY_LKA = "_lka";
    public static final String PARAMS_OPTION = "option";
    public static final String PARAMS_TRACE_ID = "trace";
    public static final String PARAMS_CONTAINER_TRACE_ID = "modelTrace";

    /**
     * Returns without sending when traceId has no bean, or when the bean has neither an all nor a
     * clk item. A missing container bean just contributes nothing.
     */
    public static void commitClickTrace(String utPageName, String traceId, String containerTraceId,
                                        ITraceHolder traceHolder, @Nullable UniTraceItem extraTrace, @Nullable Map<String, String> extraFields) {
        UniTraceBean selfTrace = traceHolder.getUniTrace(traceId);
        if (selfTrace == null) {
            return;
        }

        UniTraceItem selfAll = selfTrace.all;
        UniTraceItem selfClk = selfTrace.clk;

        if (selfAll == null && selfClk == null) {
            return;
        }

        UniTraceBean containerTrace = traceHolder.getUniTrace(containerTraceId);

        UniTraceItem containerAll = containerTrace != null ? containerTrace.all : null;
        UniTraceItem containerClk = containerTrace != null ? containerTrace.clk : null;

        // An empty or null page name falls back to the page UT currently considers active.
        final String pageName = TextUtils.isEmpty(utPageName) ? UTPageHitHelper.getInstance().getCurrentPageName() : utPageName;

        // selfAll cannot be null here if selfClk is null, because of the early return above. When
        // clk exists its arg1 is used even if empty, and all.arg1 is then not consulted.
        String arg1 = selfClk != null ? selfClk.arg1 : selfAll.arg1;
        if (!TextUtils.isEmpty(arg1)) {
            // extraTrace is passed as the outSpecific layer, so its args override the bean's own
            // args in the flat fields.
            Map<String, String> fields = mergeArgs(selfAll, selfClk, extraTrace, containerAll, containerClk, extraFields);

            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                    pageName,
                    2101,
                    arg1,
                    "",
                    "",
                    fields);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }

        // This hit is independent of the arg1 hit: a commit sends both, either one or none,
        // depending on which keys are non-empty.
        String logKey = selfClk != null ? selfClk.logkey : selfAll.logkey;
        if (!TextUtils.isEmpty(logKey)) {
            Map<String, String> fields = new HashMap<>();
            // Example: the _lka field below becomes the JSON of {gmkey: "CLK", gokey: <this query
            // string>}, and the same string is also sent directly as gokey.
            String gokeyStr = SearchUrlUtil.mapToQueryString(mergeGokey(selfAll, selfClk, extraTrace, containerAll, containerClk, extraFields));
            fields.put(KEY_GOKEY, gokeyStr);
            fields.put("weex", "1");
            Map<String, String> lka = new HashMap<>();
            lka.put(KEY_GM_KEY, "CLK");
            lka.put(KEY_GOKEY, gokeyStr);
            fields.put(KEY_LKA, JSON.toJSONString(lka));
            fields.put(KEY_LOG_KEY, logKey);

            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                    pageName,
                    2101,
                    logKey,
                    "",
                    "",
                    fields);

            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    /**
     * Mirrors commitClickTrace, using the exp item instead of clk, event 2201 and gmkey "EXP". It
     * has the same early returns when there is no bean, or no all/exp item.
     */
    public static void commitExposeTrace(String utPageName, String traceId, String containerTraceId,
                                         ITraceHolder traceHolder, @Nullable UniTraceItem extraTrace, @Nullable Map<String, String> extraFields) {
        UniTraceBean selfTrace = traceHolder.getUniTrace(traceId);
        if (selfTrace == null) {
            return;
        }

        UniTraceItem selfAll = selfTrace.all;
        UniTraceItem selfExp = selfTrace.exp;

        if (selfAll == null && selfExp == null) {
            return;
        }

        UniTraceBean containerTrace = traceHolder.getUniTrace(containerTraceId);

        UniTraceItem containerAll = containerTrace != null ? containerTrace.all : null;
        UniTraceItem containerExp = containerTrace != null ? containerTrace.exp : null;

        final String utPage = TextUtils.isEmpty(utPageName) ? UTPageHitHelper.getInstance().getCurrentPageName() : utPageName;

        // When exp exists its arg1 wins even if empty; otherwise all.arg1 is used, and all is
        // non-null because of the check above.
        String arg1 = selfExp != null ? selfExp.arg1 : selfAll.arg1;
        if (!TextUtils.isEmpty(arg1)) {
            Map<String, String> fields = mergeArgs(selfAll, selfExp, extraTrace, containerAll, containerExp, extraFields);

            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                    utPage,
                    2201,
                    arg1,
                    "",
                    "",
                    fields);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }

        String logKey = selfExp != null ? selfExp.logkey : selfAll.logkey;
        if (!TextUtils.isEmpty(logKey)) {
            Map<String, String> fields = new HashMap<>();
            String gokeyStr = SearchUrlUtil.mapToQueryString(mergeGokey(selfAll, selfExp, extraTrace, containerAll, containerExp, extraFields));
            fields.put(KEY_GOKEY, gokeyStr);
            fields.put("weex", "1");
            Map<String, String> lka = new HashMap<>();
            lka.put(KEY_GM_KEY, "EXP");
            lka.put(KEY_GOKEY, gokeyStr);
            fields.put(KEY_LKA, JSON.toJSONString(lka));
            fields.put(KEY_LOG_KEY, logKey);

            UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(
                    utPage,
                    2201,
                    logKey,
                    "",
                    "",
                    fields);

            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    /**
     * except the baseUrl and extParams, others will be discarded
     */
    public static String formatUrl(@NonNull ITraceHolder holder, @NonNull JSONObject config, @NonNull String bizTraceId, @Nullable String elementTraceId, @Nullable JSONObject utParams,
                                   @Nullable Map<String, String> extraArgs, @Nullable Map<String, String> queryParams) {

        // Without a baseUrl nothing else is computed and an empty string is returned.
        String baseUrl = config.getString("baseUrl");
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }

        Map<String, String> queryFields = new HashMap<>();
        // Each element is a {key, value} object; a later element with the same key replaces an
        // earlier one.
        JSONArray extParamsArray = config.getJSONArray("extParams");
        if (extParamsArray != null && !extParamsArray.isEmpty()) {
            for (int i = 0; i < extParamsArray.size(); i++) {
                JSONObject keyvalue = extParamsArray.getJSONObject(i);
                queryFields.put(keyvalue.getString("key"), keyvalue.getString("value"));
            }
        }

        UniTraceBean selfTrace = holder.getUniTrace(bizTraceId);

        Map<String, Object> utParamsMap = new HashMap<>();
        utParamsMap.put("xsearch", "1");
        // A missing bean still leaves utparam with xsearch set. The bean's spm overrides any spm
        // coming from extParams.
        if (selfTrace != null) {
            if (selfTrace.utparam != null && !selfTrace.utparam.isEmpty()) {
                utParamsMap.putAll(selfTrace.utparam);
            }

            if (!TextUtils.isEmpty(selfTrace.spm)) {
                queryFields.put("spm", selfTrace.spm);
            }
        }

        Map<String, String> sUtMap;
        // If the element bean has utparam, that data, s_isEl "1" and extraArgs go into the nested
        // s_utmap. Otherwise s_isEl "0" and extraArgs go to the top level of utparam.
        UniTraceBean elementTrace = holder.getUniTrace(elementTraceId);
        if (elementTrace != null && elementTrace.utparam != null && !elementTrace.utparam.isEmpty()) {
            sUtMap = new HashMap<>(elementTrace.utparam);
            sUtMap.put(KEY_IS_ELEMENT, "1");
            if (extraArgs != null) {
                sUtMap.putAll(extraArgs);
            }
        } else {
            sUtMap = new HashMap<>();
            utParamsMap.put(KEY_IS_ELEMENT, "0");
            if (extraArgs != null) {
                utParamsMap.putAll(extraArgs);
            }
        }

        if (utParams != null) {
            // remove deletes s_utmap from the caller's utParams object itself, so it is not copied
            // again at the top level below.
            JSONObject inner = (JSONObject) utParams.remove(KEY_S_UT_MAP);
            if (inner != null && !inner.isEmpty()) {
                for (Map.Entry<String, Object> entry : inner.entrySet()) {
                    final String key = entry.getKey();
                    final Object value = entry.getValue();
                    // Null values are skipped and the rest are stringified, while top-level values
                    // keep their original types.
                    if (value != null) {
                        sUtMap.put(key, value.toString());
                    }
                }
            }

            // Put after the bean data and extraArgs, so these entries override them, including
            // xsearch and s_isEl.
            for (Map.Entry<String, Object> entry : utParams.entrySet()) {
                final String key = entry.getKey();
                final Object value = entry.getValue();
                if (value != null) {
                    utParamsMap.put(key, value);
                }
            }
        }

        // Added last and only when non-empty. s_utmap was removed from utParams above, so nothing
        // overrides it.
        if (!sUtMap.isEmpty()) {
            utParamsMap.put(KEY_S_UT_MAP, sUtMap);
        }

        if (!utParamsMap.isEmpty()) {
            // utParamsMap always holds xsearch by this point, so utparam is always sent. Example:
            // with no beans and no extras it holds xsearch "1" and s_isEl "0".
            queryFields.put("utparam", JSON.toJSONString(utParamsMap));
        }

        // queryParams are applied last, so precedence is: extParams, then spm, then utparam, then
        // queryParams.
        if (queryParams != null) {
            for (Map.Entry<String, String> paramEntry : queryParams.entrySet()) {
                queryFields.put(paramEntry.getKey(), paramEntry.getValue());
            }
        }

        return SearchUrlUtil.appendQueryParameter(baseUrl, queryFields);

    }

    @Nullable
    private static JSONObject getSUtMap(Map<String, Object> source) {
        // Returns the nested s_utmap only when it is a JSONObject; any other type, a missing key
        // or a null source yields null.
        if (source == null) return null;
        Object target = source.get(KEY_S_UT_MAP);
        if (target instanceof JSONObject) {
            return (JSONObject) target;
        }
        return null;
    }

    @Nullable
    private static JSONObject getUtLogMap(Map<String, Object> source) {
        // Returns the nested utLogMap only when it is a JSONObject; any other type, a missing key
        // or a null source yields null.
        if (source == null) return null;
        Object target = source.get(KEY_UT_LOG_MAP);
        if (target instanceof JSONObject) {
            return (JSONObject) target;
        }
        return null;
    }

    /**
     * Builds the fields map for the arg1 hit. The args maps are flattened with later layers
     * winning, in the order self all, then self specific, then outSpecific. The merged utLogMap
     * JSON is then added under utLogMap.
     */
    private static Map<String, String> mergeArgs(UniTraceItem selfAll, UniTraceItem selfSpecific,
                                                 UniTraceItem outSpecific,
                                                 UniTraceItem containerAll, UniTraceItem containerSpecific,
                                                 Map<String, String> extraArgs) {
        Map<String, Object> IDutMap = mergeUtLogMap(optArgs(selfAll), optArgs(selfSpecific), optArgs(selfSpecific));
        // Container all and specific utLogMaps form the nested map, with specific overriding all.
        Map<String, Object> IDsUtMap = mergeUtLogMap(optArgs(containerAll), optArgs(containerSpecific), null);
        // Set after the merges, so it overrides any xsearch in the self layers; the outSpecific
        // utLogMap applied below can still override it.
        IDutMap.put("xsearch", "1");
        if (!IDsUtMap.isEmpty()) {
            if (extraArgs != null) {
                IDsUtMap.putAll(extraArgs);
            }

            IDsUtMap.put(KEY_IS_ELEMENT, "1");
            // IDsUtMap is stored by reference, so entries added to it later still appear when
            // IDutMap is serialized at the end.
            IDutMap.put(KEY_S_UT_MAP, IDsUtMap);
        } else {
            if (extraArgs != null) {
                IDutMap.putAll(extraArgs);
            }

            IDutMap.put(KEY_IS_ELEMENT, "0");
        }

        final Map<String, String> fields = new HashMap<>();
        //flat
        if (selfAll != null && selfAll.args != null) {
            for (Map.Entry<String, Object> entry : selfAll.args.entrySet()) {
                fields.put(entry.getKey(), entry.getValue().toString());
            }
        }

        if (selfSpecific != null && selfSpecific.args != null) {
            for (Map.Entry<String, Object> entry : selfSpecific.args.entrySet()) {
                fields.put(entry.getKey(), entry.getValue().toString());
            }
        }

        if (outSpecific != null && outSpecific.args != null) {
            JSONObject utLogMap = getUtLogMap(outSpecific.args);
            if (utLogMap != null) {
                JSONObject IDUtSUtMap = getSUtMap(utLogMap);
                if (IDUtSUtMap != null) {
                    // This removes s_utmap from the caller's extraTrace data itself. It then stays
                    // out of the top-level copy below, and a second commit with the same
                    // extraTrace no longer carries it.
                    utLogMap.remove(KEY_S_UT_MAP);
                    IDsUtMap.putAll(IDUtSUtMap);
                }

                // outSpecific utLogMap entries override everything already at the top level,
                // including xsearch and s_isEl.
                IDutMap.putAll(utLogMap);
            }

            for (Map.Entry<String, Object> entry : outSpecific.args.entrySet()) {
                fields.put(entry.getKey(), entry.getValue().toString());
            }
        }

        // Encoded with SearchUrlUtil.encodeByUTF8; mergeGokey leaves its utLogMap as plain JSON.
        fields.put(KEY_UT_LOG_MAP, SearchUrlUtil.encodeByUTF8(JSON.toJSONString(IDutMap)));
        return fields;
    }

    /**
     * Same layering as mergeArgs but over gokey maps. Here the outSpecific utLogMap is included in
     * the first merge and is applied again below. The result is turned into a query string by the
     * callers.
     */
    private static Map<String, String> mergeGokey(UniTraceItem selfAll, UniTraceItem selfSpecific,
                                                  UniTraceItem outSpecific,
                                                  UniTraceItem containerAll, UniTraceItem containerSpecific,
                                                  Map<String, String> extraArgs) {
        Map<String, Object> IDutMap = mergeUtLogMap(optGokey(selfAll), optGokey(selfSpecific), optGokey(outSpecific));
        Map<String, Object> IDsUtMap = mergeUtLogMap(optGokey(containerAll), optGokey(containerSpecific), null);
        IDutMap.put("xsearch", "1");
        if (!IDsUtMap.isEmpty()) {
            if (extraArgs != null) {
                IDsUtMap.putAll(extraArgs);
            }

            IDsUtMap.put(KEY_IS_ELEMENT, "1");
            IDutMap.put(KEY_S_UT_MAP, IDsUtMap);
        } else {
            if (extraArgs != null) {
                IDutMap.putAll(extraArgs);
            }

            IDutMap.put(KEY_IS_ELEMENT, "0");
        }

        final Map<String, String> fields = new HashMap<>();
        //flat
        if (selfAll != null && selfAll.gokey != null) {
            for (Map.Entry<String, Object> entry : selfAll.gokey.entrySet()) {
                fields.put(entry.getKey(), entry.getValue().toString());
            }
        }

        if (selfSpecific != null && selfSpecific.gokey != null) {
            for (Map.Entry<String, Object> entry : selfSpecific.gokey.entrySet()) {
                fields.put(entry.getKey(), entry.getValue().toString());
            }
        }

        if (outSpecific != null && outSpecific.gokey != null) {
            JSONObject utLogMap = getUtLogMap(outSpecific.gokey);
            if (utLogMap != null) {
                JSONObject IDUtSUtMap = getSUtMap(utLogMap);
                if (IDUtSUtMap != null) {
                    // Same caller-side removal as in mergeArgs, here on the extraTrace gokey data.
                    utLogMap.remove(KEY_S_UT_MAP);
                    IDsUtMap.putAll(IDUtSUtMap);
                }

                IDutMap.putAll(utLogMap);
            }

            for (Map.Entry<String, Object> entry : outSpecific.gokey.entrySet()) {
                fields.put(entry.getKey(), entry.getValue().toString());
            }
        }

        fields.put(KEY_UT_LOG_MAP, JSON.toJSONString(IDutMap));
        return fields;
    }

    /**
     * Returns a new map, so callers can add keys without touching the sources, though nested
     * values are shared. Null maps, or a missing or non-JSONObject utLogMap, contribute nothing.
     * Example: a utLogMap {x:1, y:1} and b utLogMap {y:2} give {x:1, y:2}, because later maps win.
     */
    private static Map<String, Object> mergeUtLogMap(Map<String, Object> a, Map<String, Object> b, Map<String, Object> c) {
        JSONObject utLogMapA = getUtLogMap(a),
                utLogMapB = getUtLogMap(b),
                utLogMapC = getUtLogMap(c);

        Map<String, Object> ret = new HashMap<>();
        if (utLogMapA != null) {
            ret.putAll(utLogMapA);
        }

        if (utLogMapB != null) {
            ret.putAll(utLogMapB);
        }

        if (utLogMapC != null) {
            ret.putAll(utLogMapC);
        }

        return ret;
    }

    /**
     * Null-safe access to args, so the merges can pass absent items straight through.
     */
    private static Map<String, Object> optArgs(UniTraceItem traceItem) {
        if (traceItem == null) {
            return null;
        } else {
            return traceItem.args;
        }
    }

    /**
     * Null-safe access to gokey, so the merges can pass absent items straight through.
     */
    private static Map<String, Object> optGokey(UniTraceItem traceItem) {
        if (traceItem == null) {
            return null;
        } else {
            return traceItem.gokey;
        }
    }
}
