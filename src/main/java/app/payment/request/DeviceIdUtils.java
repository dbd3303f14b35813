/*
 * Supplies a device identifier, fetched once from UTDevice and cached in a static field for the
 * life of the process, and derives per-request ids from it.
 */
package app.payment.request;

import android.content.Context;

import com.taobao.android.ultron.common.utils.UnifyLog;
import com.ut.device.UTDevice;

import java.util.UUID;

/**
 * 获取设备id工具类(UTDID)
 */
public class DeviceIdUtils {

    /**
     * Cache for getDeviceId; it is null until the first call, and this class never resets it.
     */
    public static String deviceId;

    /**
     * 由设备id与三个随机UUID生成请求id
     */
    public static String generateRequestId(Context context) {
        // Hashes the device id plus three random UUID strings into a name-based MD5 UUID, so each
        // call yields a new 36-character id.
        return UUID.nameUUIDFromBytes((getDeviceId(context)
                + UUID.randomUUID().toString()
                + UUID.randomUUID().toString()
                + UUID.randomUUID().toString()).getBytes()).toString();
    }
    /**
     * 获取并缓存deviceId，获取失败时使用随机UUID
     */
    public static String getDeviceId(Context context) {
        // Double-checked locking means only the first caller queries UTDevice. If that throws or
        // returns null, a random UUID is cached instead and persists for the process.
        if (deviceId == null) {
            synchronized (DeviceIdUtils.class) {
                if (deviceId == null) {
                    String tmpDeviceId = null;
                    try {
                        //使用UTDeviceID SDK
                        tmpDeviceId = UTDevice.getUtdid(context);
                    } catch (Exception ex) {
                        UnifyLog.e("", ex.getMessage());
                    }
                    if (tmpDeviceId == null) {
                        tmpDeviceId = UUID.randomUUID().toString();
                    }
                    deviceId = tmpDeviceId;
                }
            }
        }
        return deviceId;
    }
}
