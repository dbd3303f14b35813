package com.alibaba.taffy.core.cache;

import java.util.Map;

/**
 * A map that keeps at most maxSize entries, dropping the least recently used.
 */
public class LRUCacheMap<K, V> {
    private final int maxSize;
    private final Map<K, V> map;

    @SuppressWarnings("unchecked")
    public LRUCacheMap(int maxSize) {
        this.maxSize = maxSize;
        this.map = new LRUCacheMap$1(this, 16, 0.75f, true);
    }

    /**
     * The entry is not looked at; true once more than maxSize entries are held, e.g. 6 with
     * maxSize 5.
     */
    public boolean shouldEvict(Map.Entry entry) {
        return map.size() > maxSize;
    }

    /**
     * Every access goes through these synchronized methods, so the inner map is guarded by this.
     */
    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public synchronized int size() {
        return map.size();
    }
}
