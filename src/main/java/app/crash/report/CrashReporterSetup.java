/*
 * Sets up crash reporting and supplies the callback that adds context to each crash. init runs
 * only when performance features are requested and the process passes ProcessFilter. It writes log
 * limits to the config store and, outside debug builds, enables MotuCrashReporter with
 * crashListener. It also adds thread-ignore catchers at verbose log levels and applies the
 * unexpected-crash setting chosen from Tshell's CrashStrategy. On a crash, the listener shows a
 * toast, collects the top page, foreground state and activity data, reports them, and returns them
 * together with the recent page trail.
 */
package app.crash.report;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.bralelix.turtle.Tshell;
import com.bralelix.turtle.base.pojo.CrashStrategy;
import com.uc.crashsdk.export.CrashApi;

import app.base.AppGlobals;
import app.config2.ConfigManager;
import app.env.AppInfoProvider;
import app.env.ProviderRegistry;
import app.info.AppIdentity;
import app.log2.LogLevel2;
import app.res.ids3.StringIds;
import app.route.ActivitySupervisor;
import app.startup.ConfigProvider;
import app.startup.ConfigStore;
import app.startup.CatcherRegistry;
import app.startup.DefaultThreadIgnore;
import app.startup.DynamicThreadIgnore;
import app.track.util.TrackUtil;
import app.util.AndroidUtil;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Setup of crash reporter.
 */

public class CrashReporterSetup {

    public static IUTCrashCaughtListener crashListener = new IUTCrashCaughtListener() {
        @Override
        public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
            // show a Toast on its own looper thread
            new Thread() {
                public void run() {
                    try {
                        // The crashing thread may have no Looper, so a new thread prepares its own
                        // and loops on it so that the Toast can be shown from there.
                        Looper.prepare();
                        Toast.makeText(AppGlobals.getAppContext(),
                            StringIds.crash_toast,
                            Toast.LENGTH_SHORT).show();
                        Looper.loop();
                    } catch (Exception e) {
                    }
                }
            }.start();

            Map<String, Object> customFields = new HashMap<>(1);
            try {
                Logger.debug("CrashTAG", "===========crash point==========");
                Logger.error("CrashTAG", throwable);
                ActivityManager am = (ActivityManager) AppGlobals.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
                // The top activity of the first running task names the page. Its short class name
                // drops the package prefix when the class lies inside the package, as in
                // .HomeActivity.
                ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                String page = cn.getShortClassName();
                customFields.put("_field_page", page);
                customFields.put("PAGE", page);
                customFields.put("foregroundApp", ApplicationSupervisor.getInstance().isForeground());
                customFields.put("activityToken", ActivitySupervisor.getInstance().topActivityToken(page));
                Long tokenId = ActivitySupervisor.getInstance().topActivityId(page);
                // The count is added only when ActivitySupervisor has an id for the page.
                if( tokenId != null ){
                    customFields.put("activityTokenCount",tokenId);
                }
                customFields.put("activityStatus", ActivitySupervisor.getInstance().dump());
                // PageStack is added only after this call, so it is not yet in the map when the
                // report is made.
                CrashReporter.INSTANCE.report(throwable, customFields);
            } catch (Throwable throwable1) {
            }

            // Runs outside the try, so the trail is still returned if gathering page data failed.
            // Pages Home and Cart give PageStack->Home->Cart.
            if (TrackUtil.recentPages != null && TrackUtil.recentPages.size() > 0) {
                StringBuilder sb = new StringBuilder("PageStack");
                for (String page : TrackUtil.recentPages) {
                    sb.append("->" + page);
                }
                customFields.put("PageStack", sb.toString());
            }

            return customFields;
        }
    };

    public static void init(Application application, boolean enablePerformance) {
        if (!enablePerformance) {
            return;
        }

        // Only the main process, or a process whose name ProcessFilter accepts, gets a crash
        // reporter.
        if (!ProcessFilter.getInstance().isMainProcess(application)) {
            return;
        }

        ReporterConfigure configure = new ReporterConfigure();
        if (ConfigManager.getInstance().getAppConfig().isDebug()) {
            configure.setEnableDebug(true);
        }
        configure.setEnableCatchANRException(true);
        configure.enableDeduplication = true;
        AppInfoProvider provider = ProviderRegistry.getProvider(AppInfoProvider.class);
        // The app key with an @android suffix is passed as the app version argument.
        String appVersion = provider.getAppKey() + "@android";
        String versionName = AndroidUtil.getVersionName(application);
        ConfigStore configuration = ConfigProvider.getConfigStore();
        configuration.put(new ConfigStore.Entry("Configuration.enableRegisterAppLifecycle", Boolean.TRUE));
        configuration.put(new ConfigStore.Entry("Configuration.eventsLogLineLimit", 0));     //禁用事件日志
        configuration.put(new ConfigStore.Entry("Configuration.mainLogLineLimit", 1000));       //主日志行上限改为1000
        // Debug builds stop here, so the reporter, its listener and the catchers are set up only
        // in non-debug builds.
        if (!ConfigManager.getInstance().getAppConfig().isDebug()) {
            MotuCrashReporter.getInstance().enable(application, appVersion, provider.getAppKey(), versionName, AppIdentity.getChannel(), null, configure);
            MotuCrashReporter.getInstance().setCrashCaughtListener(crashListener);
            MotuCrashReporter.getInstance().registerLifeCallbacks(application);

            // Thread-ignore catchers are added only at the FULL or DETAILED log level.
            if (LogLevel2.getCurrentLevel() == LogLevel2.LEVEL_FULL || LogLevel2.getCurrentLevel() == LogLevel2.LEVEL_DETAILED) {
                CatcherRegistry.getInstance().registerCatcher(new DefaultThreadIgnore());
                CatcherRegistry.getInstance().registerCatcher(new DynamicThreadIgnore());
            }

            ReporterSwitch.getInstance().setEnabled(true);

            try{
                // Unexpected crashes are disabled when there is no strategy, when it is off, or
                // when it is on with ignoreUnexpType set. Only an enabled strategy without that
                // flag leaves them as they are.
                CrashStrategy crashStrategy = Tshell.getInstance().getCrashStrategy();
                if(crashStrategy != null){
                    if(crashStrategy.isEnabled()){
                        if(crashStrategy.isIgnoreUnexpType()){
                            disableUnexpCrashes();
                        }
                    }else{
                        disableUnexpCrashes();
                    }
                }else{
                    disableUnexpCrashes();
                }
            }catch (Throwable e) {
            }
        }
    }

    /**
     * 关闭异前崩溃
     */
    public static void disableUnexpCrashes(){
        // Sends the sub-type and delay values to CrashApi as custom info, ignoring any error.
        try {
            Bundle customInfo = new Bundle();
            customInfo.putInt("mUnexpSubTypes", 0);
            customInfo.putInt("mUnexpDelayMillSeconds", -1);
            CrashApi.getInstance().updateCustomInfo(customInfo);
        } catch (Throwable e) {
        }
    }
}
