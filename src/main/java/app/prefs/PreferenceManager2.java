/*
 * Provides one shared facade over a SharedPreferenceStore and forwards every read and write to it
 * unchanged. Both getInstance variants fill the same static field with double-checked locking, so
 * whichever runs first decides how the store is built: the no-argument form lets the store fall
 * back to the global app context, while the other form uses the context passed in. A context given
 * after the instance exists is ignored.
 */
package app.prefs;

import android.content.Context;

import java.util.Map;

public class PreferenceManager2 {

    public static PreferenceManager2 instance;
    public SharedPreferenceStore store;

    public static PreferenceManager2 getInstance() {
        if (instance == null) {
            synchronized (PreferenceManager2.class) {
                if (instance == null) {
                    instance = new PreferenceManager2();
                }
            }
        }
        return instance;
    }

    public static PreferenceManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceManager2.class) {
                if (instance == null) {
                    instance = new PreferenceManager2(context);
                }
            }
        }
        return instance;
    }

    public PreferenceManager2() {
        store = new SharedPreferenceStore();
    }

    public PreferenceManager2(Context context) {
        store = new SharedPreferenceStore(context);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return store.getBoolean(name, defaultValue);
    }

    public void putBoolean(String name, boolean value) {
        store.putBoolean(name, value);
    }

    public long getLong(String name, long defaultValue) {
        return store.getLong(name, defaultValue);
    }

    public void putLong(String name, long value) {
        store.putLong(name, value);
    }

    public String getString(String name, String defaultValue) {
        return store.getString(name, defaultValue);
    }

    public void putString(String name, String value) {
        store.putString(name, value);
    }

    /**
     * fileName serves as the key of a single JSON string inside the store's one preferences file,
     * not as a separate file.
     */
    public void putMapWithLimit(String fileName, Map<String, String> map, int limit, final String removeKeyWhenDuplicate) {
        store.putMapWithLimit(fileName, map, limit, removeKeyWhenDuplicate);
    }
}
