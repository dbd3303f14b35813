// Stand-in for the muise engine's default storage (com.taobao.android.muise_sdk): script storage
// kept in the app's shared preferences, answering {result: success|failed, data: ...}.
package com.taobao.android.muise_sdk.module.builtin.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DefaultStorageAdapter implements IMUSStorageAdapter {
    private final SharedPreferences mPrefs;

    public DefaultStorageAdapter(Context context) {
        mPrefs = context.getSharedPreferences("mus_storage", Context.MODE_PRIVATE);
    }

    private static Map<String, Object> answer(boolean ok, Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("result", ok ? "success" : "failed");
        result.put("data", data);
        return result;
    }

    @Override
    public void getItem(String key, OnResultReceivedListener listener) {
        String value = mPrefs.getString(key, null);
        listener.onReceived(answer(value != null, value == null ? "undefined" : value));
    }

    @Override
    public void setItem(String key, String value, OnResultReceivedListener listener) {
        mPrefs.edit().putString(key, value).apply();
        listener.onReceived(answer(true, "undefined"));
    }

    @Override
    public void setItemPersistent(String key, String value, OnResultReceivedListener listener) {
        setItem(key, value, listener);
    }

    @Override
    public void removeItem(String key, OnResultReceivedListener listener) {
        boolean had = mPrefs.contains(key);
        mPrefs.edit().remove(key).apply();
        listener.onReceived(answer(had, "undefined"));
    }

    @Override
    public void length(OnResultReceivedListener listener) {
        listener.onReceived(answer(true, mPrefs.getAll().size()));
    }

    @Override
    public void getAllKeys(OnResultReceivedListener listener) {
        listener.onReceived(answer(true, new ArrayList<>(mPrefs.getAll().keySet())));
    }

    @Override
    public void close() {
    }
}
