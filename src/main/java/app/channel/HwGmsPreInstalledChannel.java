/*
 * Preinstalled channel source that reads the same system property as the sibling source but
 * matches play_out_pre_hwgms, so a given property value can make at most one of the two report
 * preinstalled. recordPreInstalledState tracks the current answer and checks it against the first
 * answer stored in PreferenceStore under its own key. It reports changes in either direction and
 * stored text that is neither true nor false.
 */
package app.channel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.device.DeviceIdProvider;

public class HwGmsPreInstalledChannel extends PreInstalledChannel {

    @Override
    public String getChannelId() {
        return "play_out_pre_hwgms";
    }

    /**
     * Uses reflection on the hidden SystemProperties.get(String); packageName only appears in the
     * log line. A Throwable from any step is logged and leaves the answer false.
     */
    @Override
    public boolean isPreInstalled(String packageName) {
        boolean isPreInstallApp = false;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            String method = "get";
            Method getMethod = clz.getDeclaredMethod(method, String.class);
            // The receiver argument is ignored because get is a static method.
            String value = (String) getMethod.invoke(clz, "ro.huawei.ae.pre.channel");
            if (value != null && value.equals("play_out_pre_hwgms")) {
                isPreInstallApp = true;
            }
        } catch (Throwable t) {
            ChannelLogger.exception("HwGmsPreInstalledChannel", t);
        }
        ChannelLogger.info("HwGmsPreInstalledChannel", String.format("app %s is preinstalled app %s", packageName, isPreInstallApp));
        return isPreInstallApp;
    }

    /**
     * The first event reflects the current answer and the second reflects whether a value was
     * stored before. An extra event fires only on a mismatch with a valid stored value, or on an
     * invalid stored value.
     */
    @Override
    public void recordPreInstalledState(boolean isPreInstallApp) {
        if (isPreInstallApp) {
            ChannelLogger.info("HwGmsPreInstalledChannel", "this is preinstalled app");
            TrackProxyHolder.track("PreInstalled_HwGms_PreInstalled", getTrackParams());
        } else {
            ChannelLogger.info("HwGmsPreInstalledChannel", "this is not preinstalled app");
            TrackProxyHolder.track("PreInstalled_Not_HwGms_PreInstalled", getTrackParams());
        }
        String PREINSTALLED_HWGMS_PREINSTALLED = "csp_preinstalled_hwgms_preinstalled";
        String oldValue = PreferenceStore.getInstance().getString(PREINSTALLED_HWGMS_PREINSTALLED, null);
        // Only the first call ever finds the key missing and stores true or false. No later call
        // rewrites it, so every later comparison uses that first answer.
        if (oldValue == null) {
            // first read
            ChannelLogger.info("HwGmsPreInstalledChannel", "first read preinstalled flag isPreInstallApp: " + isPreInstallApp);
            PreferenceStore.getInstance().putString(PREINSTALLED_HWGMS_PREINSTALLED, String.valueOf(isPreInstallApp));
            if (isPreInstallApp) {
                TrackProxyHolder.track("PreInstalled_First_Read_HwGms_PreInstalled", getTrackParams());
            } else {
                TrackProxyHolder.track("PreInstalled_First_Read_Not_HwGms_PreInstalled", getTrackParams());
            }
        } else {
            ChannelLogger.info("HwGmsPreInstalledChannel", "non first read preinstalled flag isPreInstallApp: " + isPreInstallApp);
            if (isPreInstallApp) {
                TrackProxyHolder.track("PreInstalled_Non_First_Read_HwGms_PreInstalled", getTrackParams());
            } else {
                TrackProxyHolder.track("PreInstalled_Non_First_Read_Not_HwGms_PreInstalled", getTrackParams());
            }
            ChannelLogger.info("HwGmsPreInstalledChannel", "oldValue: " + oldValue);
            if (oldValue.equals(Boolean.TRUE.toString()) || oldValue.equals(Boolean.FALSE.toString())) {
                ChannelLogger.info("HwGmsPreInstalledChannel", "valid old value");
                // Example: stored true and now false sends
                // PreInstalled_HwGms_PreInstalled_To_Non_HwGms_PreInstalled. Stored false and now
                // true sends the opposite event.
                if (!oldValue.equals(String.valueOf(isPreInstallApp))) {
                    ChannelLogger.warning("HwGmsPreInstalledChannel", "old value not equals new value, may be fraud");
                    if (oldValue.equals(Boolean.FALSE.toString())) {
                        ChannelLogger.warning("HwGmsPreInstalledChannel", "old value not equals new value, non preinstalled to preinstalled");
                        TrackProxyHolder.track("PreInstalled_Non_HwGms_PreInstalled_To_HwGms_PreInstalled", getTrackParams());
                    } else {
                        ChannelLogger.warning("HwGmsPreInstalledChannel", "old value not equals new value, preinstalled to non preinstalled");
                        TrackProxyHolder.track("PreInstalled_HwGms_PreInstalled_To_Non_HwGms_PreInstalled", getTrackParams());
                    }
                } else {
                    ChannelLogger.info("HwGmsPreInstalledChannel", "old value equals new value, do nothing");
                }
            } else {
                // Any stored text other than true or false ends here; the stored value is left
                // unchanged.
                ChannelLogger.warning("HwGmsPreInstalledChannel", "may be malicious user illegally tamper data");
                TrackProxyHolder.track("PreInstalled_HwGms_PreInstalled_Malicious_User_Tamper_Data", getTrackParams());
            }
        }
    }

    /**
     * Returns a new map whose only entry is utDid. ContextHolder.getInstance() throws if
     * AppGlobals has no context.
     */
    public Map<String, String> getTrackParams() {
        String utDid = DeviceIdProvider.getUtdid(ContextHolder.getInstance().getContext());
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("utDid", utDid);
        return trackParams;
    }

}
