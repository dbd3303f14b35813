// Stand-in for the muise engine's storage adapter contract
// (com.taobao.android.muise_sdk.module.builtin.storage.IMUSStorageAdapter): each call answers a
// result map through its listener.
package com.taobao.android.muise_sdk.module.builtin.storage;

import java.util.Map;

public interface IMUSStorageAdapter {
    void getItem(String key, OnResultReceivedListener listener);

    void setItem(String key, String value, OnResultReceivedListener listener);

    void setItemPersistent(String key, String value, OnResultReceivedListener listener);

    void removeItem(String key, OnResultReceivedListener listener);

    void length(OnResultReceivedListener listener);

    void getAllKeys(OnResultReceivedListener listener);

    void close();

    interface OnResultReceivedListener {
        void onReceived(Map<String, Object> result);
    }
}
