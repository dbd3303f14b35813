/*
 * Wraps a cache store with string and byte-array access, encoding strings as UTF-8. Calls without
 * a group go to the "default" group. Overloads that take an int id build the key as key_id before
 * delegating. Each store call is wrapped in a try block, so read and write errors show up only as
 * a log line or a null result.
 */
package app.cache2;

import android.content.Context;
import android.text.TextUtils;

import app.util.Logger;

public class CacheManager {

    private static final String TAG = "CacheManager";
    private CacheStore mCache = null;
    private static final int MAX_ELEMENTS_IN_CACHE = 5;

    public CacheManager(Context context) {
        // With no name, the database stays in the app's usual location. At most 5 entries wait in
        // memory before being written. A zero default expiry means entries never age out unless a
        // group policy applies.
        this(context, null, MAX_ELEMENTS_IN_CACHE, 0, 0);
    }

    public CacheManager(Context context, String name, int entries, long defaultExpiry, long groupMaxAge) {
        this.mCache = new CacheStore(context, name, entries, defaultExpiry, groupMaxAge);
    }

    /**
     * For key "user" and id 7 this gives "user_7". An empty or null key gives null, which get(key,
     * id) and put(key, value, id) then treat as a missing key.
     */
    private static String generateKey(String key, int id) {
        if (TextUtils.isEmpty(key))
            return null;

        StringBuilder k = new StringBuilder();
        k.append(key).append("_").append(id);
        return k.toString();
    }

    private void logException(Exception e) {
        if (e != null)
            Logger.debug(TAG, e.toString());
    }

    public void flush() {
        if (this.mCache != null)
            try {
                // Only queues the write on the store's background thread; it returns before the
                // entries reach the database.
                this.mCache.flushAsync();
            } catch (Exception e) {
                logException(e);
            }
    }

    public String get(String key) {
        if (this.mCache != null && key != null) {
            try {
                CacheStore.Entry entry = this.mCache.get(key);
                if (entry != null) {
                    // Reads the "default" group. An entry still waiting in memory is returned even
                    // if it is old enough to have expired.
                    return new String(entry.getValue(), "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    public byte[] getBytes(String group, String key) {
        if (this.mCache != null && key != null) {
            try {
                CacheStore.Entry entry = this.mCache.getEntry(group, key);
                if (entry != null)
                    return entry.getValue();
            } catch (Exception e) {
                logException(e);
            }
        }
        return null;
    }

    public byte[] getBytes(String group, String key, int id) {
        return getBytes(group, generateKey(key, id));
    }

    public CacheConfig getConfiguration() {
        // Returns the store's live config, so policies added through it take effect on later reads
        // and cleanups.
        return this.mCache.getConfig();
    }

    public String get(String key, int id) {
        return get(generateKey(key, id));
    }

    public String get(String group, String key) {
        if (this.mCache != null && key != null) {
            try {
                CacheStore.Entry entry = this.mCache.getEntry(group, key);
                if (entry != null)
                    return new String(entry.getValue(), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String get(String group, String key, int id) {
        return get(group, generateKey(key, id));
    }

    public void put(String key, String value) {
        if (this.mCache != null && key != null && value != null) {
            try {
                this.mCache.putDefault(key, value.getBytes("UTF-8"));
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    public void put(String key, String value, int id) {
        put(generateKey(key, id), value);
    }

    public void put(String group, String key, String value) {
        if (this.mCache != null && key != null && value != null) {
            try {
                this.mCache.put(group, key, value.getBytes("UTF-8"));
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    public void put(String group, String key, String value, int id) {
        if (this.mCache != null && key != null && value != null) {
            try {
                this.mCache.put(group, generateKey(key, id), value.getBytes("UTF-8"));
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    public void put(String group, String key, byte[] value) {
        if (this.mCache != null && key != null && value != null) {
            try {
                this.mCache.put(group, key, value);
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    public void put(String group, String key, byte[] value, int id) {
        if (this.mCache != null && key != null && value != null) {
            try {
                this.mCache.put(group, generateKey(key, id), value);
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    public void remove(String key) {
        try {
            // Removes the key of the default group from both the in-memory queue and the database;
            // any exception is caught and logged.
            this.mCache.removeDefault(key);
        } catch (Exception e) {
            logException(e);
        }
    }

    public void remove(String key, int id) {
        remove(generateKey(key, id));
    }

    public void remove(String group, String key) {
        try {
            this.mCache.remove(group, key);
        } catch (Exception e) {
            logException(e);
        }
    }

    public void remove(String group, String key, int id) {
        if (this.mCache != null && key != null) {
            remove(group, generateKey(key, id));
        }
    }
}
