/*
 * Preinstalled channel source that treats the app as preinstalled when a system property holds
 * exactly play_out_pre_huawei. Besides the yes/no answer, recordPreInstalledState sends tracking
 * events. It also compares the answer with the first answer ever stored in PreferenceStore, and
 * reports when the two differ or when the stored text is neither true nor false. Every event
 * carries only the device id from getTrackParams.
 */
package app.channel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.device.DeviceIdProvider;

public class HuaWeiPreInstalledChannel extends PreInstalledChannel {

    @Override
    public String getChannelId() {
        return "play_out_pre_huawei";
    }

    /**
     * Reads the property through reflection on the hidden SystemProperties.get(String);
     * packageName is only logged. Any Throwable, such as the class or method being absent, is
     * logged and yields false.
     */
    @Override
    public boolean isPreInstalled(String packageName) {
        boolean isPreInstallApp = false;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            String method = "get";
            Method getMethod = clz.getDeclaredMethod(method, String.class);
            // get is static, so the receiver passed to invoke is ignored.
            String value = (String) getMethod.invoke(clz, "ro.huawei.ae.pre.channel");
            if (value != null && value.equals("play_out_pre_huawei")) {
                isPreInstallApp = true;
            }
        } catch (Throwable t) {
            ChannelLogger.exception("HuaWeiPreInstalledChannel", t);
        }
        ChannelLogger.info("HuaWeiPreInstalledChannel", String.format("app %s is preinstalled app %s", packageName, isPreInstallApp));
        return isPreInstallApp;
    }

    /**
     * Emits one event for the current state and a second based on whether a flag was stored
     * before. A third event follows only when the stored flag is valid but differs, or is neither
     * true nor false.
     */
    @Override
    public void recordPreInstalledState(boolean isPreInstallApp) {
        if (isPreInstallApp) {
            ChannelLogger.info("HuaWeiPreInstalledChannel", "this is preinstalled app");
            TrackProxyHolder.track("PreInstalled_HuaWei_PreInstalled", getTrackParams());
        } else {
            ChannelLogger.info("HuaWeiPreInstalledChannel", "this is not preinstalled app");
            TrackProxyHolder.track("PreInstalled_Not_HuaWei_PreInstalled", getTrackParams());
        }
        String PREINSTALLED_HUAWEI_PREINSTALLED = "csp_preinstalled_huawei_preinstalled";
        String oldValue = PreferenceStore.getInstance().getString(PREINSTALLED_HUAWEI_PREINSTALLED, null);
        // A missing key means no earlier call stored a value. The answer is written here once and
        // never updated, so later launches always compare against this first answer.
        if (oldValue == null) {
            // first read
            ChannelLogger.info("HuaWeiPreInstalledChannel", "first read preinstalled flag isPreInstallApp: " + isPreInstallApp);
            PreferenceStore.getInstance().putString(PREINSTALLED_HUAWEI_PREINSTALLED, String.valueOf(isPreInstallApp));
            if (isPreInstallApp) {
                TrackProxyHolder.track("PreInstalled_First_Read_HuaWei_PreInstalled", getTrackParams());
            } else {
                TrackProxyHolder.track("PreInstalled_First_Read_Not_HuaWei_PreInstalled", getTrackParams());
            }
        } else {
            ChannelLogger.info("HuaWeiPreInstalledChannel", "non first read preinstalled flag isPreInstallApp: " + isPreInstallApp);
            if (isPreInstallApp) {
                TrackProxyHolder.track("PreInstalled_Non_First_Read_HuaWei_PreInstalled", getTrackParams());
            } else {
                TrackProxyHolder.track("PreInstalled_Non_First_Read_Not_HuaWei_PreInstalled", getTrackParams());
            }
            ChannelLogger.info("HuaWeiPreInstalledChannel", "oldValue: " + oldValue);
            if (oldValue.equals(Boolean.TRUE.toString()) || oldValue.equals(Boolean.FALSE.toString())) {
                ChannelLogger.info("HuaWeiPreInstalledChannel", "valid old value");
                // Example: stored false and now true sends
                // PreInstalled_Non_HuaWei_PreInstalled_To_HuaWei_PreInstalled. Stored true and now
                // false sends the reverse event.
                if (!oldValue.equals(String.valueOf(isPreInstallApp))) {
                    ChannelLogger.warning("HuaWeiPreInstalledChannel", "old value not equals new value, may be fraud");
                    if (oldValue.equals(Boolean.FALSE.toString())) {
                        ChannelLogger.warning("HuaWeiPreInstalledChannel", "old value not equals new value, non preinstalled to preinstalled");
                        TrackProxyHolder.track("PreInstalled_Non_HuaWei_PreInstalled_To_HuaWei_PreInstalled", getTrackParams());
                    } else {
                        ChannelLogger.warning("HuaWeiPreInstalledChannel", "old value not equals new value, preinstalled to non preinstalled");
                        TrackProxyHolder.track("PreInstalled_HuaWei_PreInstalled_To_Non_HuaWei_PreInstalled", getTrackParams());
                    }
                } else {
                    ChannelLogger.info("HuaWeiPreInstalledChannel", "old value equals new value, do nothing");
                }
            } else {
                // Reached when the stored text is neither true nor false, for example after the
                // preference file was edited. The stored value is left as it is.
                ChannelLogger.warning("HuaWeiPreInstalledChannel", "may be malicious user illegally tamper data");
                TrackProxyHolder.track("PreInstalled_HuaWei_PreInstalled_Malicious_User_Tamper_Data", getTrackParams());
            }
        }
    }

    /**
     * Builds a fresh map holding only utDid. This needs ContextHolder.getInstance() to succeed,
     * which in turn needs AppGlobals to have a context.
     */
    public Map<String, String> getTrackParams() {
        String utDid = DeviceIdProvider.getUtdid(ContextHolder.getInstance().getContext());
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("utDid", utDid);
        return trackParams;
    }

}
