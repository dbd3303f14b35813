/*
 * Walks a fastjson tree depth-first and detaches every object found under the key "trace". Each
 * such object becomes a UniTraceBean, which is recorded in the search result under a new id from
 * the injected TraceIdGenerator. The object is then overwritten in place by that id string.
 * Arrays, including nested arrays, are descended and scalar values are ignored. The inside of a
 * trace object is never searched further.
 */
package com.taobao.android.searchbaseframe.unitrace;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

import java.util.Map;
import java.util.Set;

public class UniTraceParser {
    public static final String KEY_XS_TRACE = "xstrace";
    private static final String KEY_TRACE = "trace";

    private TraceIdGenerator mIdGenerator;

    public UniTraceParser(TraceIdGenerator generator) {
        mIdGenerator = generator;
    }

    private void recursiveReplaceTrace(JSONObject jSONObject, BaseSearchResult baseSearchResult) {
        Set<Map.Entry<String, Object>> entrySet = jSONObject.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof JSONObject) {
                // Only an object-valued "trace" is converted. After replacement the value is a
                // String, so parsing the same tree again records nothing new for it.
                if (TextUtils.equals(KEY_TRACE, key)) {
                    UniTraceBean uniTraceBean = UniTraceBean.fromJson((JSONObject)value);
                    String traceId = mIdGenerator.generateTraceId();
                    // Recording happens before the JSON is rewritten, so the id left in the tree
                    // always resolves to this bean through the result. Overwriting an existing key
                    // is not a structural change to the map, so iterating the entry set continues.
                    baseSearchResult.recordUniTrace(traceId, uniTraceBean);

                    // replace the trace object with its generated id
                    jSONObject.put(KEY_TRACE, traceId);
                } else {
                    // Any other object is searched recursively for nested "trace" keys.
                    recursiveReplaceTrace((JSONObject)value, baseSearchResult);
                }
            } else if (value instanceof JSONArray) {
                visitJsonArrayNode((JSONArray)value, baseSearchResult);
            }
        }
    }

    /**
     * Elements are handled only for their nested content: an object element is scanned for "trace"
     * keys but is never itself treated as a trace.
     */
    private void visitJsonArrayNode(JSONArray jSONArray, BaseSearchResult baseSearchResult) {
        for (int i = 0; i < jSONArray.size(); i++) {
            Object object = jSONArray.get(i);
            if (object instanceof JSONObject) {
                recursiveReplaceTrace((JSONObject) object, baseSearchResult);
            } else if (object instanceof JSONArray) {
                visitJsonArrayNode((JSONArray) object, baseSearchResult);
            }

        }
    }

    /**
     * Mutates the given object in place; the caller's tree afterwards holds ids instead of trace
     * objects.
     */
    public void parseUniTrace(@NonNull JSONObject jSONObject, BaseSearchResult baseSearchResult) {
        recursiveReplaceTrace(jSONObject, baseSearchResult);
    }

}
