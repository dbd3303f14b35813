/*
 * Keyed configuration store whose typed getters fall back to a caller default. Writes go through
 * put, which silently drops bad input and keeps locked entries. Reads go through getValue, which
 * subclasses may override. The constructor flag chooses a concurrent or plain map.
 */
package app.startup;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.reporter.util.ConfigKeyValidator;

/**
 * 配置统一存储
 *
 * 写入时校验 key，已锁定的 Entry 不会被覆盖。
 */
public class ConfigStore<T extends ConfigStore.Entry> {

    public Map<String, T> entries;

    /**
     * Pass true when several threads may read and write; the plain HashMap is not thread-safe.
     */
    public ConfigStore(boolean isConcurrent) {
        if (isConcurrent) {
            entries = new ConcurrentHashMap<String, T>();
        } else {
            entries = new HashMap<String, T>();
        }
    }

    /**
     * Each rejection returns silently, so callers cannot tell a dropped entry from a stored one.
     */
    public void put(T entry) {
        if (entry == null) {
            return;
        }

        // key 合法性校验
        if (!ConfigKeyValidator.isValidKey(entry.key)) {
            return;
        }

        if(entry.value == null) {
            return;
        }

        // 防止已锁定的Entry被覆盖
        Entry oldEntry = entries.get(entry.key);
        // An unlocked entry with the same key is replaced, and the new entry's own locked flag
        // then applies.
        if (oldEntry != null) {
            if (oldEntry != null && oldEntry.locked) {
                return;
            }
        }

        entries.put(entry.key, entry);
    }

    public static class Entry {
        public String key;
        public Object value;
        /**
         * Once a locked entry is stored under a key, later puts for that key are ignored.
         */
        public boolean locked;

        public Entry(String key, Object value, boolean locked) {
            this.key = key;
            this.value = value;
            this.locked = locked;
        }

        public Entry(String key, Object value) {
            this(key, value, false);
        }
    }

    /**
     * Only a stored Boolean is returned; a String "true" yields defaultValue.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            Object value = getValue(key);
            if (value instanceof Boolean) {
                return (boolean) value;
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        try {
            Object value = getValue(key);
            if (value instanceof Integer) {
                return (int) value;
            }

            // 配置有可能是存字符串，做兼容
            if (value instanceof String) {
                // For example "12" gives 12, while "abc" throws NumberFormatException, which is
                // caught so defaultValue is returned.
                return Integer.parseInt((String) value);
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        try {
            Object value = getValue(key);
            if (value instanceof String) {
                return (String) value;
            }
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * Returns null both for a missing key and a missing entry value, so callers cannot tell them
     * apart.
     */
    public Object getValue(String key) {
        Entry entry = entries.get(key);
        return entry == null ? null : entry.value;
    }
}
