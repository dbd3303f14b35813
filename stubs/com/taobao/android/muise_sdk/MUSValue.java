// Stand-in for the muise engine's script value (com.taobao.android.muise_sdk.MUSValue): a value
// passed between script and native code (string, number, boolean, JSON, callback id or null).
package com.taobao.android.muise_sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class MUSValue {
    public static final int TYPE_NULL = 0;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_NUMBER = 2;
    public static final int TYPE_BOOL = 3;
    public static final int TYPE_JSON = 4;
    public static final int TYPE_FUNCTION = 5;

    private final int mType;
    private final Object mValue;

    private MUSValue(int type, Object value) {
        mType = type;
        mValue = value;
    }

    public static MUSValue ofNull() {
        return new MUSValue(TYPE_NULL, null);
    }

    public static MUSValue ofString(String value) {
        return new MUSValue(value == null ? TYPE_NULL : TYPE_STRING, value);
    }

    public static MUSValue ofInt(int value) {
        return new MUSValue(TYPE_NUMBER, value);
    }

    public static MUSValue ofFloat(float value) {
        return new MUSValue(TYPE_NUMBER, value);
    }

    public static MUSValue ofBool(boolean value) {
        return new MUSValue(TYPE_BOOL, value);
    }

    public static MUSValue ofJSON(Object json) {
        return new MUSValue(json == null ? TYPE_NULL : TYPE_JSON, json);
    }

    /** A script function, by the callback id the script gave it. */
    public static MUSValue ofFunction(int callbackId) {
        return new MUSValue(TYPE_FUNCTION, callbackId);
    }

    public int getType() {
        return mType;
    }

    public boolean isNull() {
        return mType == TYPE_NULL;
    }

    public boolean isFunction() {
        return mType == TYPE_FUNCTION;
    }

    public Object getValue() {
        return mValue;
    }

    public String getStringValue() {
        if (mValue == null) {
            return null;
        }
        if (mValue instanceof String) {
            return (String) mValue;
        }
        if (mType == TYPE_JSON) {
            return JSON.toJSONString(mValue);
        }
        return String.valueOf(mValue);
    }

    public int getIntValue() {
        return mValue instanceof Number ? ((Number) mValue).intValue() : Integer.parseInt(getStringValue());
    }

    public float getFloatValue() {
        return mValue instanceof Number ? ((Number) mValue).floatValue() : Float.parseFloat(getStringValue());
    }

    public boolean getBoolValue() {
        return mValue instanceof Boolean ? (Boolean) mValue : Boolean.parseBoolean(getStringValue());
    }

    public Object getJSONValue() {
        if (mValue instanceof JSONObject || mValue instanceof JSONArray) {
            return mValue;
        }
        return mValue == null ? null : JSON.parse(getStringValue());
    }

    @Override
    public String toString() {
        return String.valueOf(getStringValue());
    }
}
