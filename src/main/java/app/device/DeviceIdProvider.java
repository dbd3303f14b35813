/*
 * Resolves a device identifier through UTDevice and caches the result in a static field for later
 * calls. If that call fails, it falls back to a random UUID instead. The device-id style getters
 * all return that same cached value. createRandomId combines it with fresh random UUIDs to produce
 * a new per-call id. getImei reads the telephony id on its own path and does not touch the cache.
 */
package app.device;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ut.device.UTDevice;

import app.util.Logger;

import java.util.UUID;

public class DeviceIdProvider {
    /**
     * Holds the first identifier getUtdid resolves. Once it is non-null, it is returned without
     * calling UTDevice again.
     */
    public static String cachedUtdid;

    @Deprecated
    public static String getImei(Context context) {
        String imei = "";
        if(context != null) {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                try {
                    imei = telephonyManager.getDeviceId();
                } catch (Exception e) {
                }
            }
        }
        // A null or empty telephony result, including one left by a swallowed exception, becomes
        // the four-letter text "null", so the result is never empty.
        if(TextUtils.isEmpty(imei)){
            imei = "null";
        }
        return imei;
    }

    public static String createRandomId(Context context) {
        String utdid = getUtdid(context);
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        UUID c = UUID.randomUUID();
        String random = a.toString() + b.toString() + c.toString();
        String source = utdid + random;
        // nameUUIDFromBytes takes an MD5 hash of the utdid plus three random UUID strings (108
        // characters) and turns it into one 36-character version 3 UUID. The random part makes
        // each call differ.
        UUID id = UUID.nameUUIDFromBytes(source.getBytes());
        return id.toString();
    }

    public static String getUtdid(Context context) {
        if (cachedUtdid == null) {
            String id = null;
            try {
                id = UTDevice.getUtdid(context);
            } catch (Exception e) {
                Logger.error("", e);
            }

            // When UTDevice throws or returns null, a random UUID is cached in its place. The id
            // then stays stable for the process but changes after a restart.
            if (id == null) {
                synchronized (DeviceIdProvider.class) {
                    id = UUID.randomUUID().toString();
                }
            }
            cachedUtdid = id;
        }
        return cachedUtdid;
    }
    /**
     * getDeviceId, getDeviceIdForM and getWdmDeviceId all return the same cached value from
     * getUtdid.
     */
    public static String getDeviceId(Context context) {
        return getUtdid(context);
    }

    public static String getDeviceIdForM(Context context) {
        return getUtdid(context);
    }

    public static String getWdmDeviceId(Context context) {
        return getUtdid(context);
    }

    public static String newPageId(Context context) {
        return createRandomId(context);
    }
}
