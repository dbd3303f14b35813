package com.taobao.android.searchbaseframe.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.searchbaseframe.SearchFrameSDK;

/**
 * The framework's shared preferences, under the name given at start.
 */
public class SPManager {
    /**
     * Read on every sp() call, so setSpName has to come before the first read or write, or data
     * lands in the default file.
     */
    private static String sSpName = "searchbaseframe";

    public static void setSpName(String name) {
        sSpName = name;
    }

    public SharedPreferences sp() {
        return SearchFrameSDK.getContext().getSharedPreferences(sSpName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        // apply() writes in the background; a read right after still sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
