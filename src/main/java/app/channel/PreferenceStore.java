/*
 * Singleton wrapper over one private SharedPreferences file with a fixed name. It remembers
 * preinstall flags and the preinstalled channel across launches.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public static PreferenceStore instance;

    /**
     * Goes through ContextHolder, so it needs AppGlobals to have a context even when the store
     * already exists.
     */
    public static PreferenceStore getInstance() {
        return getInstance(ContextHolder.getInstance().getContext());
    }

    /**
     * A null context throws even if the store exists. Otherwise the argument matters only on the
     * first call.
     */
    public static PreferenceStore getInstance(Context context) {
        if (context == null) {
            throw new RuntimeException("context can not be null");
        }
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    public Context context;

    public SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.context = context.getApplicationContext();
        // MODE_PRIVATE limits the file to this app's user id.
        this.preferences = this.context.getSharedPreferences("com.alibaba.aliexpresshd.csp", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit() writes to disk on the calling thread before returning, and its boolean result
        // is not checked.
        preferences.edit().putBoolean(key, value).commit();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

}
