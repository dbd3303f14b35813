/*
 * A lazily created singleton wrapping a private SharedPreferences file named tsconfig, used for
 * string and float values. The file is opened in the constructor from AppContext's Application, so
 * AppContext must hold the Application before the first getInstance call. Otherwise prefs stays
 * null for good: every get returns its default and every put does nothing.
 */
package app.config3;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.util.Logger;

public class SharedPrefsConfig {
    public SharedPreferences prefs = null;

    public SharedPrefsConfig() {
        try {
            Application application = AppContext.getInstance().getApplication();
            if (null != application) {
                prefs = application.getSharedPreferences("tsconfig", Context.MODE_PRIVATE);
            }
        } catch (Throwable e) {
        }
    }

    public static volatile SharedPrefsConfig instance = null;

    public static SharedPrefsConfig getInstance() {
        if (null == instance) {
            synchronized (SharedPrefsConfig.class) {
                if (null == instance) {
                    instance = new SharedPrefsConfig();
                }
            }
        }
        return instance;
    }

    public String getString(String key, String def) {
        String value = def;
        if (null != prefs) {
            value = prefs.getString(key, def);
        }
        // Logs the key and the resolved value, including the default when prefs is null.
        Logger.verbose("TSharedPreferences", "getString key: " + key + " value: " + value);
        return value;
    }

    public void putString(String key, String value) {
        Logger.verbose("TSharedPreferences", "putString key: " + key + " value: " + value);
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            if (null != editor) {
                editor.putString(key, value);
                // commit writes synchronously, blocking the calling thread until the write
                // finishes.
                editor.commit();
            }
        }
    }

    /**
     * Returns def when prefs is null; unlike the string methods, float reads and writes are not
     * logged.
     */
    public float getFloat(String key, float def) {
        float value = def;
        if (null != prefs) {
            value = prefs.getFloat(key, def);
        }
        return value;
    }

    public void putFloat(String key, float value) {
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            if (null != editor) {
                editor.putFloat(key, value);
                editor.commit();
            }
        }
    }
}
