/*
 * Caps a LinkedHashMap by dropping its oldest-inserted entry once a put pushes the size past a
 * limit. That limit is a single static value shared by every instance.
 */
package com.bralelix.imagestrategy.image;

import java.util.LinkedHashMap;
import java.util.Map;

public class FixedSizeLinkedHashMap<K, V> extends
        LinkedHashMap<K, V> {
    private static final long serialVersionUID = -6024804267792367369L;
    /**
     * Because this is static, the int constructor or setMaxSize changes the cap for all instances,
     * existing ones included.
     */
    private static int MAX_ENTRIES = 20;

    public FixedSizeLinkedHashMap() {
        super();
    }

    public FixedSizeLinkedHashMap(int maxSize) {
        super();
        setMaxSize(maxSize);
    }

    public static int getMaxSize() {
        return MAX_ENTRIES;
    }

    public static void setMaxSize(int maxSize) {
        MAX_ENTRIES = maxSize;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > MAX_ENTRIES;
    }
}
