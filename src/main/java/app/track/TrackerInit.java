/*
 * Starts UT analytics from the registered AppConfig. initTracker first installs a multi-process
 * adapter when the config asks for one. It then registers the application with UTAnalytics through
 * callbacks that read version, channel, app key and log flag, with UT crash handling disabled.
 * Automatic page tracking is turned off, and TrackUtil.useCustomHitBuilder is set from the
 * ut_exposure remote config, at startup and on each later update. Failures are logged under TAG
 * and not rethrown, and a missing AppConfig makes the whole setup a no-op.
 */
package app.track;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.ut.mini.module.process.MultiProcessManager;
import com.ut.mini.multiprocess.MultiUiProcessAdapter;

import app.config.ConfigMapListener;
import app.config.OrangeConfigHelper;
import app.env.ProviderRegistry;
import app.env.VersionProvider;
import app.track.util.TrackUtil;
import app.util.Logger;

import java.util.Map;

public class TrackerInit {

    private static final String TAG = "CrashHandler.Tracker";

    /**
     * Reports this process as a UI sub-process exactly when AppConfig.isUiProcess is true, and
     * reads the config on every call.
     */
    public static class UiProcessAdapter extends MultiUiProcessAdapter {

        public final AppConfig config;

        public UiProcessAdapter(AppConfig config) {
            this.config = config;
        }

        @Override
        public boolean isUiSubProcess() {
            return config.isUiProcess();
        }
    }

    /**
     * Initialize UT SDK.
     */
    public static void initAnalytics(Context context) {
        // The cast below throws ClassCastException unless context is an Application. Like any
        // other Exception here, it is caught and only logged.
        try {
            // AppConfig is looked up again here, so a direct call with no AppConfig registered
            // just returns.
            final AppConfig config = ProviderRegistry.getProvider(AppConfig.class);
            if (config == null) {
                return;
            }
            UTAnalytics.getInstance().setAppApplicationInstance((Application) context,
                    new IUTApplication() {
                        @Override
                        public String getUTAppVersion() {

                            // Resolved on each call; an empty string is reported when no
                            // VersionProvider is registered.
                            VersionProvider provider = ProviderRegistry.getProvider(VersionProvider.class);
                            return provider == null ? "" : provider.getVersionName();
                        }

                        @Override
                        public String getUTChannel() {
                            return config.getUTChannel();
                        }

                        @Override
                        public IUTRequestAuthentication getUTRequestAuthInstance() {
                            // Each call creates a new authentication object that wraps the
                            // configured app key.
                            return new UTSecuritySDKRequestAuthentication(
                                    config.getAppKey()
                            );
                        }

                        @Override
                        public boolean isUTLogEnable() {
                            return config.isUTLogEnable();
                        }

                        @Override
                        public IUTCrashCaughtListner getUTCrashCraughtListener() {
                            // No crash listener is supplied, and isUTCrashHandlerDisable below
                            // returns true.
                            return null;
                        }

                        @Override
                        public boolean isAliyunOsSystem() {
                            return false;
                        }

                        @Override
                        public boolean isUTCrashHandlerDisable() {
                            return true;
                        }
                    });

            // turnOff autoTrack
            UTAnalytics.getInstance().turnOffAutoPageTrack();

            // 判断走哪套track逻辑
            TrackUtil.useCustomHitBuilder = false;
            // The listener and the startup read apply the same rule. An exposure value equal to
            // new gives false, and any other value, including a missing key, gives true; a null
            // map leaves the flag unchanged. For example, exposure=old sets true.
            Map<String, String> configParams = OrangeConfigHelper.getConfigsAndListen("ut_exposure",
                    new ConfigMapListener() {
                        @Override
                        public void onConfigUpdate(String namespace, Map<String, String> configMap) {
                            if (configMap != null) {
                                if (TextUtils.equals(configMap.get("exposure"), "new")) {
                                    TrackUtil.useCustomHitBuilder = false;
                                } else {
                                    TrackUtil.useCustomHitBuilder = true;
                                }
                            }
                        }
                    });
            // Applied after the listener is registered, so the startup value decides the flag
            // until the next update arrives.
            if (configParams != null) {
                if (TextUtils.equals(configParams.get("exposure"), "new")) {
                    TrackUtil.useCustomHitBuilder = false;
                } else {
                    TrackUtil.useCustomHitBuilder = true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    /**
     * Does nothing unless isMultiProcess is true. The adapter is installed before initProxy is
     * called on the adapter the manager then returns. A null config throws inside the try and is
     * only logged.
     */
    public static void initMultiProcess(AppConfig config) {
        try {
            // 是否开启多进程模式
            if (config.isMultiProcess()) {
                MultiProcessManager.setMultiProcessAdapter(new UiProcessAdapter(config));
                MultiProcessManager.getMultiProcessAdapter().initProxy();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static void initTracker() {
        final AppConfig config = ProviderRegistry.getProvider(AppConfig.class);
        if (config == null) {
            return;
        }
        // Multi-process setup runs before analytics registration. The Context passed on is the one
        // AppConfig provides, which initAnalytics casts to Application.
        initMultiProcess(config);
        initAnalytics(config.getContext());
    }
}
