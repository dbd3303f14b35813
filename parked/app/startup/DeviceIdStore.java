/*
 * Keeps device identifiers in a StringConfigStore owned by this instance and fills them from
 * DeviceInfo the first time one is asked for. getOrFetchValue reads the store, refills it when the
 * value is empty, and then reads it again.
 */
package app.startup;

import android.content.Context;

import h.c.j.b.h.ConfigKeyValidator;
import h.c.j.b.h.DeviceInfo;

/**
 * Store Device ID <BR>
 */
public class DeviceIdStore {

    public Context context;
    public StringConfigStore store;

    public DeviceIdStore(Context context) {
        this.context = context;
        this.store = new StringConfigStore();
    }
    public String getValue(String key) {
        return store.getString(key, "");
    }
    public String getOrFetchValue(String key) {
        String value = store.getValue(key);
        if (ConfigKeyValidator.isEmpty(value)) {
            // A miss on any of these four keys refills all four at once. An empty value under any
            // other key is returned as stored.
            if ("UTDID".equals(key) || "IMEI".equals(key) || "IMSI".equals(key) || "DEVICE_ID".equals(key)) {
                String utdid = DeviceInfo.getUtdid(context);
                String imei = DeviceInfo.getImei(context);
                String imsi = DeviceInfo.getImsi(context);
                store.put(new StringConfigStore.StringEntry("UTDID", utdid, true));
                store.put(new StringConfigStore.StringEntry("IMEI", imei, true));
                store.put(new StringConfigStore.StringEntry("IMSI", imsi, true));
                // DEVICE_ID is given the IMEI value rather than a lookup of its own.
                store.put(new StringConfigStore.StringEntry("DEVICE_ID", imei, true));
            }
        }
        return store.getValue(key);
    }
    public void putEntry(StringConfigStore.StringEntry entry) {
        store.put(entry);
    }
}
