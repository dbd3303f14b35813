/*
 * Turns the remote logging SDK on only when the "remote_debuger_android" remote config allows it.
 * fetchConfigAndInit reads that config and listens for changes, passing each map to
 * initFromConfig. initFromConfig removes the listeners on that namespace and decides from its
 * switch keys whether to call initTLog. initTLog sets the SDK up once, guarded by the initialized
 * flag. It then registers its own listener on the same namespace, and that listener only refreshes
 * the module filter through updateModuleFilter.
 */
package app.tlog;

import android.app.Application;
import android.os.Build;

import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.TLogUtils;

import app.base.AppGlobals;
import app.config.OrangeConfigHelper;
import app.env.AppIdentityProvider;
import app.env.AppInfoProvider;
import app.env.ProviderRegistry;
import app.device.DeviceIdProvider;
import app.util.AndroidUtil;
import app.util.Logger;
import app.util.ProcessUtils2;
import app.util.StringUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TLogConfigController {

    /**
     * getAndSet(true) lets only the first caller through, even across threads. The flag is never
     * reset, so every later initTLog call does nothing, including one that follows a failed first
     * attempt.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Keys read from the config map by initFromConfig; the values are compared against the strings
     * "true" and "false".
     */
    public static String tlog64Switch = "tlog_64_switch";
    public static String tlog32Switch = "tlog_32_switch";
    public static String tlogSwitch = "tlog_switch";
    public static String tlogUploadSwitch = "tlog_upload_switch";
    public static String tlogDeviceModel = "tlog_device_model";

    public static void initTLog(Application app, boolean isDebugApp) {
        if (initialized.getAndSet(true)) {
            return;
        }
        Logger.info("Route.TLogConfigController", "initTLog");
        String rsaPublishKey = ProviderRegistry.getProvider(AppIdentityProvider.class).getUserAgent();
        TLogInitializer.getInstance().accsServiceId = "ha-remote-debug";
        TLogInitializer.getInstance().ossBucketName = "motu-debug-log";
        TLogInitializer.getInstance().changeRsaPublishKey(rsaPublishKey);

        // The builder starts at debug level; the controller's level is then set to "Verbose"
        // further down.
        LogLevel logLevel = LogLevel.D;
        String processName = ProcessUtils2.getProcessName(app);
        String appKey = ProviderRegistry.getProvider(AppInfoProvider.class).getAppKey();
        String securityKey = ProviderRegistry.getProvider(AppIdentityProvider.class).getDeviceId();

        TLogInitializer.getInstance().builder(app,
                logLevel,
                "logs",
                processName,
                appKey,
                AndroidUtil.getVersionName(AppGlobals.getAppContext()))
                .setApplication(app)
                .setSecurityKey(securityKey)
                .setUserNick("userNick")
                .setUtdid(DeviceIdProvider.getUtdid(app))
                .init();

        // An uploader and a message sender are attached after init() has finished building the
        // SDK.
        TLogUploader tLogUploader = new TLogUploader();
        TLogInitializer.getInstance().setLogUploader(tLogUploader);


        TLogMessage tLogMessage = new TLogMessage();
        TLogInitializer.getInstance().setMessageSender(tLogMessage);

        /**设置SDK是否进行打印*/
        TLogController.getInstance().openLog(!isDebugApp);
        /**设置Log级别*/
        TLogController.getInstance().setLogLevel("Verbose");
        /**设置需要捡出的业务模块*/
        TLogController.getInstance().setModuleFilter(TLogUtils.makeModule("Network@info,CrashHandler@info,Route@info,AEPAY@verbose,PlaceOrder@verbose,UGCModule@verbose,awcn@info,anet@info"));
        // The fixed filter above stays only while the config has no "tlog_module" key. Otherwise
        // the current value replaces it right away, and each later config change replaces it
        // again.
        updateModuleFilter(OrangeConfigHelper.getConfigsAndListen("remote_debuger_android", (key, value)-> {
            updateModuleFilter(value);
        }));

    }

    /**
     * A null map returns before the unregister call, so the listener set up by fetchConfigAndInit
     * stays in place.
     */
    public static void initFromConfig(Map<String, String> configMap, Application app, boolean isDebugApp){
        if (configMap == null)
            return;
        // 移除监听
        OrangeConfigHelper.getInstance().unregisterListeners(new String[]{"remote_debuger_android"});

        Logger.verbose("Route.TLogConfigController", "init config: " + configMap);
        String configSwitch = configMap.get(tlogSwitch);
        String configUpload = configMap.get(tlogUploadSwitch);
        boolean uploadSwithOff = StringUtils.equals("false", configUpload);

        // tlog 64 32switch取决于不同的设备
        String tlogAbiSwitch;
        // On a device with any 64-bit ABI, the 64-bit key decides and a missing value counts as
        // off. On other devices the 32-bit key decides and a missing value counts as "true".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
            tlogAbiSwitch = configMap.get(tlog64Switch);
        }else {
            tlogAbiSwitch = configMap.get(tlog32Switch);
            if (tlogAbiSwitch == null) {
                tlogAbiSwitch = "true";
            }
        }
        String deviceMode = configMap.get(tlogDeviceModel);
        boolean modeSwitch = false;
        // This is a substring match on BRAND_MODEL. For example, brand "google" and model "Pixel
        // 7" match a list containing "google_Pixel 7".
        if (!StringUtils.isNullOrEmpty(deviceMode)){
            modeSwitch = deviceMode.contains(Build.BRAND + "_" + Build.MODEL);
        }
        // && binds tighter than ||, so a model match alone is enough. With tlog_switch "false" and
        // a matching device model, initTLog still runs.
        if (StringUtils.equals("true", configSwitch) &&
                StringUtils.equals("true", tlogAbiSwitch) || modeSwitch){
            try{
                // An exception is only logged, and initialized is already true by then, so a later
                // config change does not retry the setup.
                initTLog(app, isDebugApp);
            }catch (Exception e){
                Logger.warning("Route.TLogConfigController", "onInit:", e);
            }
        }
    }

    /**
     * Only the "tlog_module" key is used; a map without it leaves the current filter as it is.
     */
    public static void updateModuleFilter(Map<String, String> configMap){
        if (configMap == null)
            return ;

        Logger.verbose("Route.TLogConfigController", "moduel config " + configMap);
        String module = configMap.get("tlog_module");
        if (module != null) {
            TLogController.getInstance().setModuleFilter(TLogUtils.makeModule(module));
        }
    }

    /**
     * Reads the config once now and again on each change; both go through initFromConfig.
     */
    public static void fetchConfigAndInit(Application app, boolean isDebugApp) {
        if (app == null) {
            return;
        }
        Map<String, String> configs = OrangeConfigHelper.getConfigsAndListen("remote_debuger_android", (key, value)-> {
            initFromConfig(value, app, isDebugApp);
        });
        initFromConfig(configs, app, isDebugApp);
    }
}
