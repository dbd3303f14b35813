// Stand-in for the muise engine's helpers (com.taobao.android.muise_sdk.util.MUSUtils): turning
// script values into the Java types module methods take, and back.
package com.taobao.android.muise_sdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.bridge.MUSCallback;

import java.util.Map;

public class MUSUtils {
    public static MUSValue castToMUSValue(Object o) {
        if (o == null) {
            return MUSValue.ofNull();
        }
        if (o instanceof MUSValue) {
            return (MUSValue) o;
        }
        if (o instanceof String) {
            return MUSValue.ofString((String) o);
        }
        if (o instanceof Boolean) {
            return MUSValue.ofBool((Boolean) o);
        }
        if (o instanceof Integer || o instanceof Long || o instanceof Short) {
            return MUSValue.ofInt(((Number) o).intValue());
        }
        if (o instanceof Number) {
            return MUSValue.ofFloat(((Number) o).floatValue());
        }
        if (o instanceof JSONObject || o instanceof JSONArray) {
            return MUSValue.ofJSON(o);
        }
        return MUSValue.ofJSON(JSON.toJSON(o));
    }

    /**
     * The argument as the type the module method takes; a missing argument gives null (or the
     * primitive's zero).
     */
    public static Object parseArgument(MUSInstance instance, Object executeContext, Class<?> type, MUSValue value) {
        boolean missing = value == null || value.isNull();
        if (type == MUSCallback.class) {
            return missing || !value.isFunction() ? null
                    : new MUSCallback((MUSDKInstance) instance, value.getIntValue());
        }
        if (type == MUSValue.class) {
            return value;
        }
        if (type == String.class) {
            return missing ? null : value.getStringValue();
        }
        if (type == int.class || type == Integer.class) {
            return missing ? (type == int.class ? 0 : null) : value.getIntValue();
        }
        if (type == float.class || type == Float.class) {
            return missing ? (type == float.class ? 0f : null) : value.getFloatValue();
        }
        if (type == double.class || type == Double.class) {
            return missing ? (type == double.class ? 0d : null) : (double) value.getFloatValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            return missing ? (type == boolean.class ? false : null) : value.getBoolValue();
        }
        if (missing) {
            return null;
        }
        Object json = value.getJSONValue();
        if (type == JSONObject.class || type == Map.class) {
            return json instanceof JSONObject ? json : JSON.parseObject(value.getStringValue());
        }
        if (type == JSONArray.class) {
            return json instanceof JSONArray ? json : JSON.parseArray(value.getStringValue());
        }
        if (type == Object.class) {
            return json;
        }
        return JSON.parseObject(value.getStringValue(), type);
    }
}
