// Stand-in for fastjson's com.alibaba.fastjson.JSONObject (outside library): an ordered map with
// typed getters; conversions go through the Gson-backed JSON stand-in.
package com.alibaba.fastjson;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object>, Cloneable, java.io.Serializable {
    private final Map<String, Object> map;

    public JSONObject() {
        map = new LinkedHashMap<>();
    }

    public JSONObject(Map<String, Object> map) {
        this.map = map;
    }

    public JSONObject(int initialCapacity) {
        map = new LinkedHashMap<>(initialCapacity);
    }

    /**
     * The flag is ignored, so keys always keep insertion order. Fastjson backs the object with an
     * unordered HashMap when the flag is false.
     */
    public JSONObject(boolean ordered) {
        this();
    }

    public JSONObject getJSONObject(String key) {
        Object v = map.get(key);
        if (v == null || v instanceof JSONObject) {
            return (JSONObject) v;
        }
        if (v instanceof String) {
            String s = (String) v;
            return s.isEmpty() ? null : parseObject(s);
        }
        return (JSONObject) toJSON(v);
    }

    public JSONArray getJSONArray(String key) {
        Object v = map.get(key);
        if (v == null || v instanceof JSONArray) {
            return (JSONArray) v;
        }
        if (v instanceof String) {
            String s = (String) v;
            return s.isEmpty() ? null : parseArray(s);
        }
        return (JSONArray) toJSON(v);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return castTo(map.get(key), clazz);
    }

    public <T> T getObject(String key, Type type) {
        return castTo(map.get(key), type);
    }

    public <T> T getObject(String key, TypeReference<T> ref) {
        return castTo(map.get(key), ref.getType());
    }

    @SuppressWarnings("unchecked")
    static <T> T castTo(Object v, Type type) {
        if (v == null) {
            return null;
        }
        if (type instanceof Class && ((Class<?>) type).isInstance(v)) {
            return (T) v;
        }
        if (type == String.class) {
            return (T) (v instanceof JSON ? ((JSON) v).toJSONString() : v.toString());
        }
        String text = v instanceof String && !(type instanceof Class && (Number.class.isAssignableFrom((Class<?>) type)
                || ((Class<?>) type).isPrimitive() || type == Boolean.class)) ? (String) v : toJSONString(v);
        return parseObject(text, type);
    }

    public String getString(String key) {
        Object v = map.get(key);
        if (v == null) {
            return null;
        }
        return v instanceof JSON ? ((JSON) v).toJSONString() : v.toString();
    }

    private Number number(String key) {
        Object v = map.get(key);
        if (v == null) {
            return null;
        }
        if (v instanceof Number) {
            return (Number) v;
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1 : 0;
        }
        String s = v.toString().trim();
        if (s.isEmpty() || "null".equals(s)) {
            return null;
        }
        return new BigDecimal(s);
    }

    public Integer getInteger(String key) {
        Number n = number(key);
        return n == null ? null : n.intValue();
    }

    public int getIntValue(String key) {
        Number n = number(key);
        return n == null ? 0 : n.intValue();
    }

    public Long getLong(String key) {
        Number n = number(key);
        return n == null ? null : n.longValue();
    }

    public long getLongValue(String key) {
        Number n = number(key);
        return n == null ? 0L : n.longValue();
    }

    public Double getDouble(String key) {
        Number n = number(key);
        return n == null ? null : n.doubleValue();
    }

    public double getDoubleValue(String key) {
        Number n = number(key);
        return n == null ? 0D : n.doubleValue();
    }

    public Float getFloat(String key) {
        Number n = number(key);
        return n == null ? null : n.floatValue();
    }

    public float getFloatValue(String key) {
        Number n = number(key);
        return n == null ? 0F : n.floatValue();
    }

    public BigDecimal getBigDecimal(String key) {
        Number n = number(key);
        return n == null ? null : n instanceof BigDecimal ? (BigDecimal) n : new BigDecimal(n.toString());
    }

    public Boolean getBoolean(String key) {
        Object v = map.get(key);
        if (v == null) {
            return null;
        }
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() == 1;
        }
        String s = v.toString();
        // Any other string, empty ones included, gives false here. Fastjson gives null for an
        // empty string and throws for text it cannot read as a boolean.
        return "true".equalsIgnoreCase(s) || "1".equals(s) || "Y".equalsIgnoreCase(s);
    }

    public boolean getBooleanValue(String key) {
        Boolean b = getBoolean(key);
        return b != null && b;
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return toJavaObject(this, clazz);
    }

    public JSONObject fluentPut(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public Map<String, Object> getInnerMap() {
        return map;
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public Object clone() {
        return new JSONObject(new LinkedHashMap<>(map));
    }

    @Override
    public boolean equals(Object o) {
        return map.equals(o);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
