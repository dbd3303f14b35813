/*
 * Records launch facts and per-page times into LaunchStats, gated by PageList2's black list.
 * initLaunchTimes stores the process start time on the uptime clock and classifies the launch from
 * the version saved in preferences. The Activity callbacks key by class name and stamp
 * UptimeUtil.uptimeMillis, while the name-based and application-level methods store times the
 * caller supplies. The single instance is created eagerly when the class loads.
 */
package app.launch.stats;

import android.app.Activity;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import app.util.Logger;
import app.config3.AppContext;
import app.config3.AppVersion;
import app.config3.SharedPrefsConfig;
import app.framework.monitor.config.trace.PackageTimeUtil;
import app.framework.monitor.config.trace.StartTime;
import app.framework.monitor.config.trace.UptimeUtil;
import app.pagelist.PageList2;

import java.util.HashMap;

public class PerfStatManager2 {
    public static volatile PerfStatManager2 instance = new PerfStatManager2();

    public static PerfStatManager2 getInstance() {
        return instance;
    }

    public void onAppLaunch() {
        LaunchStats.getInstance().dumpStats();
    }

    public final String getPageName(Activity activity) {
        // A null activity throws NullPointerException, which the callbacks do not catch.
        return activity.getClass().getName();
    }

    public HashMap<String, String> getStatMap() {
        return LaunchStats.getInstance().buildColdStartMap();
    }

    public final void recordVersionLaunch() {
        // Classifies this launch from the "appVersion" preference. No saved value means a first
        // launch: a new install when install and update times match, an update install otherwise.
        // A saved value that differs from the current version means an update install, and an
        // equal one means a normal cold start. Example: saved "1.2" and current "1.3" give
        // updateInstallFirstLaunch and save "1.3", so the next launch is normalColdStart.
        String launchType;
        boolean isFirstLaunch;
        String versionSP = SharedPrefsConfig.getInstance().getString("appVersion", "");
        if (TextUtils.isEmpty(versionSP)) {
            isFirstLaunch = true;
            if (PackageTimeUtil.isNewInstall(AppContext.getInstance().getApplication())) {
                launchType = LaunchType.newInstallFirstLaunch;
            } else {
                launchType = LaunchType.updateInstallFirstLaunch;
            }
            // The AppContext version is preferred, with AppVersion as the fallback when it is
            // empty; both branches use this rule, so the saved and the compared values come from
            // one source.
            String version = AppContext.getInstance().getAppVersion();
            if (TextUtils.isEmpty(version)) {
                version = AppVersion.getVersion();
            }
            SharedPrefsConfig.getInstance().putString("appVersion", version);
        } else {
            String version = AppContext.getInstance().getAppVersion();
            if (TextUtils.isEmpty(version)) {
                version = AppVersion.getVersion();
            }
            if (!versionSP.equals(version)) {
                isFirstLaunch = true;
                launchType = LaunchType.updateInstallFirstLaunch;
                SharedPrefsConfig.getInstance().putString("appVersion", version);
            } else {
                // The preference is rewritten only when the version changed.
                isFirstLaunch = false;
                launchType = LaunchType.normalColdStart;
            }
        }
        LaunchStats.getInstance().setLaunchType(launchType);
        LaunchStats.getInstance().setFirstLaunch(isFirstLaunch);
    }

    public final void recordProcessStartTime() {
        // Stores the process start as an uptime value so it compares directly with the activity
        // times. From Android N the platform supplies it; earlier, the StartTime value is
        // converted by subtracting its age from the current uptime, and when that value is -1 the
        // process's elapsed CPU time is subtracted instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LaunchStats.getInstance().setProcessStartTime(Process.getStartUptimeMillis());
        } else {
            long startTime = StartTime.getStartTime();
            long uptime;
            if (startTime != -1) {
                // Example: an uptime of 100000 ms, a current time of 5000500 and a start of
                // 5000000 give 100000 - 500 = 99500.
                uptime = UptimeUtil.uptimeMillis() - (System.currentTimeMillis() - startTime);
            } else {
                uptime = UptimeUtil.uptimeMillis() - Process.getElapsedCpuTime();
            }
            LaunchStats.getInstance().setProcessStartTime(uptime);
        }
    }

    public void initLaunchTimes() {
        // The process start is recorded before the version check; both run each time
        // loadBlackPagesFromStrategy runs.
        recordProcessStartTime();
        recordVersionLaunch();
    }

    public void onActivityCreated(Activity activity) {
        // Each Activity callback checks the black list by class name at call time and records
        // nothing for a listed page; only onActivityPaused logs the skip.
        String name = getPageName(activity);
        if (!PageList2.getInstance().isBlackListed(name)) {
            LaunchStats.getInstance().setActivityInitTime(name, UptimeUtil.uptimeMillis());
        }
    }

    public void onActivityStarted(Activity activity) {
        String name = getPageName(activity);
        if (!PageList2.getInstance().isBlackListed(name)) {
            LaunchStats.getInstance().setActivityOnCreateEndTime(name, UptimeUtil.uptimeMillis());
        }
    }

    public void onActivityResumed(Activity activity) {
        String name = getPageName(activity);
        if (!PageList2.getInstance().isBlackListed(name)) {
            LaunchStats.getInstance().setActivityOnCreateStartTime(name, UptimeUtil.uptimeMillis());
        }
    }

    public void onActivityPaused(Activity activity) {
        String name = getPageName(activity);
        if (!PageList2.getInstance().isBlackListed(name)) {
            LaunchStats.getInstance().setActivityOnCreateTime(name, UptimeUtil.uptimeMillis());
        } else {
            Logger.notice("LPerfStat", "Page " + name + " is in blackPageList");
        }
    }

    public void onCustomStart(String name, long time) {
        // Custom start, end and point use the supplied name and time, so they also accept names
        // that are not activity classes, still filtered by the black list.
        if (!PageList2.getInstance().isBlackListed(name)) {
            LaunchStats.getInstance().setActivityOnDrawTime(name, time);
        }
    }

    public void onCustomEnd(String name, long time) {
        if (!PageList2.getInstance().isBlackListed(name)) {
            LaunchStats.getInstance().setActivityOnInteractiveTime(name, time);
        }
    }

    public void onActivityStopped(Activity activity) {
        String name = getPageName(activity);
        if (!PageList2.getInstance().isBlackListed(name)) {
            LaunchStats.getInstance().setActivityOnResumeEndTime(name, UptimeUtil.uptimeMillis());
        }
    }

    public void onActivityDestroyed(Activity activity) {
        String name = getPageName(activity);
        if (!PageList2.getInstance().isBlackListed(name)) {
            LaunchStats.getInstance().setActivityOnResumeStartTime(name, UptimeUtil.uptimeMillis());
        }
    }

    public void onFragmentStarted(Activity activity) {
        String name = getPageName(activity);
        if (!PageList2.getInstance().isBlackListed(name)) {
            LaunchStats.getInstance().setActivityOnResumeTime(name, UptimeUtil.uptimeMillis());
        }
    }

    public void onBlackPageCheck(String name, long time) {
        PageList2.getInstance().isBlackListed(name);
    }

    public void onPageRenderStart(Activity activity) {
        String name = getPageName(activity);
        if (!PageList2.getInstance().isBlackListed(name)) {
            LaunchStats.getInstance().setActivityOnStartEndTime(name, UptimeUtil.uptimeMillis());
        }
    }

    public void onPageRenderEnd(Activity activity) {
        String name = getPageName(activity);
        if (!PageList2.getInstance().isBlackListed(name)) {
            LaunchStats.getInstance().setActivityOnStartStartTime(name, UptimeUtil.uptimeMillis());
        }
    }

    public void onPageFirstFrame(Activity activity) {
        String name = getPageName(activity);
        if (!PageList2.getInstance().isBlackListed(name)) {
            LaunchStats.getInstance().setActivityOnStartTime(name, UptimeUtil.uptimeMillis());
        }
    }

    public void onCustomPoint(String name, long time) {
        if (!PageList2.getInstance().isBlackListed(name)) {
            LaunchStats.getInstance().setActivityOnVisibleTime(name, time);
        }
    }

    public void onNetworkStart(long time) {
        // The network, data, image and interaction hooks store the caller's time without any
        // black-list check.
        LaunchStats.getInstance().setApplicationAttachContextEndTime(time);
    }

    public void onNetworkEnd(long time) {
        LaunchStats.getInstance().setApplicationAttachContextStartTime(time);
    }

    public void onDataReady(long time) {
        LaunchStats.getInstance().setApplicationInitTime(time);
    }

    public void onImageLoaded(long time) {
        LaunchStats.getInstance().setApplicationOnCreateEndTime(time);
    }

    public void onInteractionReady(long time) {
        LaunchStats.getInstance().setApplicationOnCreateStartTime(time);
    }
}
