/*
 * Writes strings into one named SharedPreferences file opened with the given mode, private by
 * default.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple writer for android platform storage.
 */
public class SharedPreferenceWriter implements PreferenceWriter {

    public SharedPreferences preferences;


    public SharedPreferenceWriter(Context context, String fileName) {
        this(context, fileName, Context.MODE_PRIVATE);
    }

    @SuppressLint("WrongConstant")
    public SharedPreferenceWriter(Context context, String fileName, int mode) {
        this.preferences = context.getSharedPreferences(fileName, mode);
    }

    @Override
    public void putString(String key, String value) {
        // Each call opens a new editor and applies it, so the value is visible in memory at once
        // and saved to disk asynchronously.
        getEditor().putString(key, value).apply();
    }

    public final SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

}
