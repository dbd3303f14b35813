package com.bralelix.service.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A bag of named values.
 */
public class Pack<K> {
    /**
     * A HashMap, so null keys and values are allowed and access is not synchronized.
     */
    protected final Map<K, Object> values = new HashMap<>();

    public Object get(K key) {
        return values.get(key);
    }

    public Pack<K> put(K key, Object value) {
        values.put(key, value);
        return this;
    }

    public void putAll(Pack<K> other) {
        // Values from the other pack overwrite keys that are already present.
        if (other != null) values.putAll(other.values);
    }

    public boolean containsKey(K key) {
        return values.containsKey(key);
    }

    public Object remove(K key) {
        return values.remove(key);
    }

    public Map<K, Object> getAll() {
        // Returns the live map, so changes to it write through to this pack.
        return values;
    }

    @Override
    public String toString() {
        return String.valueOf(values);
    }
}
