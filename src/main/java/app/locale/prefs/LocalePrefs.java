/*
 * Reads and writes strings in one private SharedPreferences file. The file name is the package
 * name followed by sp_global_locale_name, computed on first use and cached in a static field.
 */
package app.locale.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class LocalePrefs {
    public static String cachedPrefsName = "";

    public static String getString(Context context, String key) {
        ensurePrefsName(context);
        // A key that is absent returns the empty string, which callers treat the same as unset.
        return context.getSharedPreferences(cachedPrefsName, Context.MODE_PRIVATE).getString(key, "");
    }


    public static void ensurePrefsName(Context context) {
        if (!TextUtils.isEmpty(cachedPrefsName)) {
            return;
        }
        String packageName = context.getPackageName();
        cachedPrefsName = packageName + "sp_global_locale_name";
    }

    public static void putString(Context context, String key, String value) {
        ensurePrefsName(context);
        SharedPreferences.Editor edit = context.getSharedPreferences(cachedPrefsName, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        edit.apply();
    }
}
