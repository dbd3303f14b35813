/*
 * Access-ordered LinkedHashMap whose eviction decision is delegated to the owning LRUCacheMap.
 */
package com.alibaba.taffy.core.cache;


import java.util.LinkedHashMap;
import java.util.Map;

public class LRUCacheMap$1 extends LinkedHashMap {
    public LRUCacheMap this$0;

    public LRUCacheMap$1(LRUCacheMap cache, int initialCapacity, float loadFactor, boolean accessOder) {
        super(initialCapacity, loadFactor, accessOder);
        this.this$0 = cache;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry entry) {
        // LinkedHashMap calls this after each insertion with its eldest entry; returning true
        // removes that entry.
        return this$0.shouldEvict(entry);
    }
}
