/*
 * Detects MIUI preinstallation through a reflective MIUI system call and reports the result as
 * tracking events tagged with the device utdid. recordPreInstalledState compares the result with
 * the first value saved in PreferenceStore. The first call stores that value; later calls report
 * whether the state flipped, or whether the stored text is neither "true" nor "false".
 * getChannelId gives a fixed id for this channel.
 */
package app.channel;

import java.util.HashMap;
import java.util.Map;

import app.device.DeviceIdProvider;

/**
 * 预安装渠道
 */
public class XiaoMiPreInstalledChannel extends PreInstalledChannel {

    private static final String TAG = "XiaoMiPreInstalledChannel";

    // 判断是否是预安装渠道，小米官方方法
    @Override
    public boolean isPreInstalled(String packageName) {
        // Stays false unless the reflective call succeeds. On devices without miui.os.MiuiInit,
        // Class.forName throws and the catch logs it, so the method reports not preinstalled.
        boolean isPreinstallApp = false;
        try {
            Class<?> miuiInit = Class.forName("miui.os.MiuiInit");
            // The method is invoked statically with a null receiver. A null result would throw on
            // unboxing and likewise fall back to the false default.
            Boolean object = (Boolean) miuiInit.getMethod("isPreinstalledPackage",
                    String.class).invoke(null, packageName);
            isPreinstallApp = object.booleanValue();
        } catch (Throwable throwable) {
            ChannelLogger.exception(TAG, throwable);
        }
        ChannelLogger.info(TAG, String.format("app %s is preinstalled app %s", packageName, isPreinstallApp));
        return isPreinstallApp;
    }

    @Override
    public void recordPreInstalledState(boolean isPreInstalledApp) {
        if(isPreInstalledApp) {
            ChannelLogger.info(TAG, "this is preinstalled app");
            TrackProxyHolder.track("PreInstalled_XiaoMi_PreInstalled", getTrackingParams());
        } else {
            ChannelLogger.info(TAG, "this is not preinstalled app");
            TrackProxyHolder.track("PreInstalled_Not_XiaoMi_PreInstalled", getTrackingParams());
        }
        // 首次读取本地配置文件的值
        String oldValue = PreferenceStore.getInstance().getString("csp_preinstalled_xiaomi_preinstalled", null);
        if(oldValue == null) {
            // 第一次读取本地配置文件的值，此时oldValue为null
            ChannelLogger.info(TAG, "first read preinstalled flag isPreInstallApp: " + isPreInstalledApp);
            // String.valueOf stores "true" or "false", exactly the two values the validity check
            // below accepts.
            PreferenceStore.getInstance().putString("csp_preinstalled_xiaomi_preinstalled", String.valueOf(isPreInstalledApp));
            if(isPreInstalledApp) {
                TrackProxyHolder.track("PreInstalled_First_Read_XiaoMi_PreInstalled", getTrackingParams());
            } else {
                TrackProxyHolder.track("PreInstalled_First_Read_Not_XiaoMi_PreInstalled", getTrackingParams());
            }
        } else {
            // 本地配置文件存储有非首次读取的配置值
            ChannelLogger.info(TAG, "non first read preinstalled flag isPreInstallApp: " + isPreInstalledApp);
            if(isPreInstalledApp) {
                TrackProxyHolder.track("PreInstalled_Non_First_Read_XiaoMi_PreInstalled", getTrackingParams());
            } else {
                TrackProxyHolder.track("PreInstalled_Non_First_Read_Not_XiaoMi_PreInstalled", getTrackingParams());
            }
            ChannelLogger.info(TAG, "oldValue: " + oldValue);
            // Any other stored text is reported as tampering and is left as it is, not
            // overwritten.
            if(oldValue.equals(Boolean.TRUE.toString()) || oldValue.equals(Boolean.FALSE.toString())){
                ChannelLogger.info(TAG, "valid old value");
                if(!oldValue.equals(String.valueOf(isPreInstalledApp))) {
                    // 旧值不等于新值
                    ChannelLogger.warning(TAG, "old value not equals new value, may be fraud");
                    // Example: stored "false" with a true result now gives the
                    // non-preinstalled-to-preinstalled event; stored "true" with a false result
                    // gives the reverse.
                    if(oldValue.equals(Boolean.FALSE.toString())) {
                        // 从非预安装渠道变到预安装渠道
                        ChannelLogger.warning(TAG, "old value not equals new value, non preinstalled to preinstalled");
                        TrackProxyHolder.track("PreInstalled_Non_XiaoMi_PreInstalled_To_XiaoMi_PreInstalled", getTrackingParams());
                    } else {
                        // 从预安装渠道变到非预安装渠道
                        ChannelLogger.warning(TAG, "old value not equals new value, preinstalled to non preinstalled");
                        TrackProxyHolder.track("PreInstalled_XiaoMi_PreInstalled_To_Non_XiaoMi_PreInstalled", getTrackingParams());
                    }
                } else {
                    ChannelLogger.info(TAG, "old value equals new value, do nothing");
                }
            } else {
                ChannelLogger.warning(TAG, "may be malicious user illegally tamper data");
                TrackProxyHolder.track("PreInstalled_XiaoMi_PreInstalled_Malicious_User_Tamper_Data", getTrackingParams());
            }
        }
    }

    /**
     * Builds a fresh map for each event, holding only the utdid read from the held application
     * context.
     */
    public Map<String, String> getTrackingParams() {
        String deviceId = DeviceIdProvider.getUtdid(ContextHolder.getInstance().getContext());
        Map<String, String> map = new HashMap<>();
        map.put("utDid", deviceId);
        return map;
    }

    @Override
    public String getChannelId() {
        return "play_out_pre_xiaomi";
    }
}
