/*
 * Wraps one SharedPreferences file opened in private mode, with typed getters and setters whose
 * writes go through apply. initPreferences picks the context, defaulting to the global app
 * context, and the file name, defaulting to getDefaultPreferenceName, then opens the file; any
 * exception there is caught and printed. putMapWithLimit keeps a bounded, newest-first JSON list
 * of maps under one string key.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.base.AppGlobals;
import h.c.a.f.json.JsonUtil;

import java.util.ArrayList;
import java.util.Map;

public class SharedPreferenceStore {

    public Context context;
    public String preferenceName;
    public SharedPreferences preferences;

    public SharedPreferenceStore() {
        initPreferences();
    }

    public boolean getBoolean(String paramString, boolean paramBoolean) {
        return preferences.getBoolean(paramString, paramBoolean);
    }

    public long getLong(String paramString, long defaultValue) {
        return preferences.getLong(paramString, defaultValue);
    }

    public String getString(String paramString1, String paramString2) {
        return preferences.getString(paramString1, paramString2);
    }

    public SharedPreferenceStore(Context context) {
        this.context = context;
        initPreferences();
    }

    public final void initPreferences() {
        try {
            // Keeps a context given to the constructor; the no-argument constructor leaves it
            // null, so the global one is used.
            this.context = (this.context == null ? AppGlobals.getAppContext() : this.context);
            // Both constructors reach this with preferenceName still null, so the default name is
            // taken.
            if (TextUtils.isEmpty(this.preferenceName)) {
                this.preferenceName = getDefaultPreferenceName();
            }
            this.preferences = this.context.getSharedPreferences(this.preferenceName, Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putBoolean(String paramString, boolean paramBoolean) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        this.preferences.edit().putBoolean(paramString, paramBoolean).apply();
    }

    public void putLong(String paramString, long paramLong) {
        preferences.edit().putLong(paramString, paramLong).apply();
    }

    /**
     * 使用sp存储一个MAP数组
     *
     * @param limit                   最大元素个数
     * @param removeKeyWhenDuplicate  已有元素中含此key的会被移除
     */
    public void putMapWithLimit(String PREF_KEY_LOGIN_HOST_LIST, Map<String, String> map, int limit, final String removeKeyWhenDuplicate) {
        // A missing key reads as the empty JSON array, so the first save takes this branch and
        // stores a one-element list.
        String oldJsonStr = getString(PREF_KEY_LOGIN_HOST_LIST, "[]");
        if (oldJsonStr.equals("[]")) {
            ArrayList<Map> list = new ArrayList<>();
            list.add(map);
            putString(PREF_KEY_LOGIN_HOST_LIST, JsonUtil.toJsonString(list));
        } else {
            // If parsing yields null, nothing is written and the new map is dropped.
            ArrayList<Map> oldList = JsonUtil.parseObject(oldJsonStr, ArrayList.class);
            if (oldList != null) {
                ArrayList<Map> newList = new ArrayList<>();
                for (int i = 0; i < oldList.size(); i++) {
                    Map m = oldList.get(i);
                    // Drops every older entry whose keys include the given key, whatever its
                    // value; for example, an old list [{host:a},{port:1}] with
                    // removeKeyWhenDuplicate host and a new {host:b} becomes [{host:b},{port:1}].
                    if (!m.keySet().contains(removeKeyWhenDuplicate)) {
                        newList.add(m);
                    }
                }
                // The newest map always goes to the front.
                newList.add(0, map);

                // Trims at most one entry, the last and oldest: with limit 3 and four entries
                // after inserting, the fourth is removed and three remain.
                if (newList.size() > limit) {
                    newList.remove(newList.size() - 1);
                }
                putString(PREF_KEY_LOGIN_HOST_LIST, JsonUtil.toJsonString(newList));
            }
        }
    }

    public void putString(String paramString1, String paramString2) {
        preferences.edit().putString(paramString1, paramString2).apply();
    }

    public String getDefaultPreferenceName() {
        return "com.alibaba.aliexpresshd";
    }
}
