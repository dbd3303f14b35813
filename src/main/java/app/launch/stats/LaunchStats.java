/*
 * Records one timestamp for each launch milestone in a shared, ordered table: process start,
 * Application construction and callbacks, and the launch Activity's lifecycle up to interactive.
 * It then turns the table into analytics events and log dumps. Every setter funnels into
 * setOnceTime, which keeps only the first value for each milestone. The Activity setters also
 * latch the first Activity they see and drop times from any other Activity. Two main-looper
 * runnables share the coldStartSent flag: reaching interactive schedules a report 3 seconds later,
 * and a fallback posted from the constructor reports after 120 seconds only if that has not
 * happened. Whether the instrumentation hook is enabled picks which milestone subset and interval
 * formulas are reported.
 */
package app.launch.stats;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bralelix.turtle.perf.pojo.ActivityOnceTime;
import com.bralelix.turtle.perf.pojo.ApplicationOnceTime;
import com.bralelix.turtle.perf.pojo.OnceTime;
import com.bralelix.turtle.perf.pojo.ProcessOnceTime;

import app.config3.AppContext;
import app.config3.StrategyManager;
import app.framework.monitor.config.trace.EventTracker;
import app.hook.HookManager;
import app.util.Logger;
import app.util.ProcessUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Used through the eagerly built static instance; constructing another instance posts another
 * 120-second fallback and shares the same static milestone table.
 */
public class LaunchStats {

    private static final String TAG = "GlobalLperfStats";
    /**
     * Name of the launch Activity; stays empty until setLaunchActivity latches the first Activity
     * passed to one of the first three Activity setters, and every Activity setter compares
     * against it with equals.
     */
    public String launchActivity = "";
    /**
     * Null until setLaunchType is called, and copied unchanged into the common params, so it can
     * go out as a null value.
     */
    public String launchType;
    /**
     * Latch for launchActivity; once true, later Activity names never replace the first one.
     */
    public boolean hasLaunchActivity = false;
    /**
     * Only stored here and sent as "true" or "false" through buildCommonParams.
     */
    public boolean isFirstLaunch;
    /**
     * Static milestone table keyed by milestone name; the LinkedHashMap keeps the static-block
     * insertion order, which buildColdStartMap follows. Its keys are fixed, so setOnceTime
     * silently ignores any name not put there.
     */
    public static HashMap<String, OnceTime> onceTimes;
    /**
     * Bound to the main looper, so both delayed report runnables run on the main thread regardless
     * of which thread reported the milestone.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set once by whichever path first claims the cold start report: setActivityOnInteractiveTime
     * before scheduling the 3-second report, or the 120-second fallback before sending its extra
     * events. Once true, the other path does nothing.
     */
    public boolean coldStartSent = false;
    /**
     * Device level and score are read once in the constructor and sent as strings in every report;
     * later changes in StrategyManager are not picked up.
     */
    public int deviceLevel;
    public float deviceScore;

    static {
        // Every milestone the setters use is registered here up front, so lookups for those names
        // never return null and getInterval only returns -1 for a name outside this list.
        onceTimes = new LinkedHashMap<>();
        onceTimes.put("processStartTime", new ProcessOnceTime("processStartTime"));
        onceTimes.put("applicationInitTime", new ApplicationOnceTime("applicationInitTime"));
        onceTimes.put("applicationAttachContextStartTime", new ApplicationOnceTime("applicationAttachContextStartTime"));
        onceTimes.put("applicationAttachContextEndTime", new ApplicationOnceTime("applicationAttachContextEndTime"));
        onceTimes.put("applicationOnCreateStartTime", new ApplicationOnceTime("applicationOnCreateStartTime"));
        onceTimes.put("applicationOnCreateEndTime", new ApplicationOnceTime("applicationOnCreateEndTime"));

        onceTimes.put("activityInitTime", new ActivityOnceTime("activityInitTime"));
        onceTimes.put("activityOnCreateStartTime", new ActivityOnceTime("activityOnCreateStartTime"));
        onceTimes.put("activityOnCreateTime", new ActivityOnceTime("activityOnCreateTime"));
        onceTimes.put("activityOnCreateEndTime", new ActivityOnceTime("activityOnCreateEndTime"));
        onceTimes.put("activityOnStartStartTime", new ActivityOnceTime("activityOnStartStartTime"));
        onceTimes.put("activityOnStartTime", new ActivityOnceTime("activityOnStartTime"));
        onceTimes.put("activityOnStartEndTime", new ActivityOnceTime("activityOnStartEndTime"));
        onceTimes.put("activityOnResumeStartTime", new ActivityOnceTime("activityOnResumeStartTime"));
        onceTimes.put("activityOnResumeTime", new ActivityOnceTime("activityOnResumeTime"));
        onceTimes.put("activityOnDrawTime", new ActivityOnceTime("activityOnDrawTime"));
        onceTimes.put("activityOnResumeEndTime", new ActivityOnceTime("activityOnResumeEndTime"));
        onceTimes.put("activityOnVisibleTime", new ActivityOnceTime("activityOnVisibleTime"));
        onceTimes.put("activityOnInteractiveTime", new ActivityOnceTime("activityOnInteractiveTime"));
    }

    /**
     * Static initializers run in source order, so the table above is filled before this instance's
     * constructor runs and schedules its fallback.
     */
    public volatile static LaunchStats instance = new LaunchStats();

    public LaunchStats() {
        deviceLevel = StrategyManager.getInstance().getDeviceLevel();
        deviceScore = StrategyManager.getInstance().getDeviceScore();

        // Fallback report after 120000 ms. Instance field initializers run before the constructor
        // body, so coldStartDelayedTask is already assigned though declared further down. The task
        // is never removed from the handler; if the interactive path already set coldStartSent, it
        // sees the flag and exits.
        handler.postDelayed(coldStartDelayedTask, 120 * 1000);
    }

    public static LaunchStats getInstance() {
        return instance;
    }

    /**
     * The Application setters tag the milestone with the Application class name from
     * getApplicationName, which is empty when AppContext has no Application yet; the name is
     * looked up twice, once for the log and once for the record.
     */
    public void setApplicationInitTime(long time) {
        Logger.verbose(TAG, getApplicationName() + " setApplicationInitTime time:" + time);
        setOnceTime(getApplicationName(), "applicationInitTime", time);
    }

    public void setApplicationAttachContextStartTime(long time) {
        Logger.verbose(TAG, getApplicationName() + " setApplicationAttachContextStartTime time:" + time);
        setOnceTime(getApplicationName(), "applicationAttachContextStartTime", time);
    }

    public void setApplicationAttachContextEndTime(long time) {
        Logger.verbose(TAG, getApplicationName() + " setApplicationAttachContextEndTime time:" + time);
        setOnceTime(getApplicationName(), "applicationAttachContextEndTime", time);
    }

    public void setApplicationOnCreateStartTime(long time) {
        Logger.verbose(TAG, getApplicationName() + " setApplicationOnCreateStartTime time:" + time);
        setOnceTime(getApplicationName(), "applicationOnCreateStartTime", time);
    }

    public void setApplicationOnCreateEndTime(long time) {
        Logger.verbose(TAG, getApplicationName() + " setApplicationOnCreateEndTime time:" + time);
        setOnceTime(getApplicationName(), "applicationOnCreateEndTime", time);
    }


    /**
     * Only this setter and the next two call setLaunchActivity, so the first Activity to reach any
     * of them becomes the launch Activity; afterwards a different Activity name fails the equals
     * check and its time is dropped.
     */
    public void setActivityInitTime(String activity, long time) {
        setLaunchActivity(activity);
        // Example: if MainActivity was latched first, a later call with SplashActivity logs
        // nothing and records nothing.
        if (!TextUtils.isEmpty(launchActivity) && launchActivity.equals(activity)) {
            Logger.verbose(TAG, launchActivity + " setActivityInitTime time:" + time);
            setOnceTime(activity, "activityInitTime", time);
        }
    }

    public void setActivityOnCreateStartTime(String activity, long time) {
        setLaunchActivity(activity);
        if (!TextUtils.isEmpty(launchActivity) && launchActivity.equals(activity)) {
            Logger.verbose(TAG, launchActivity + " setActivityOnCreateStartTime time:" + time);
            setOnceTime(activity, "activityOnCreateStartTime", time);
        }
    }

    public void setActivityOnCreateTime(String activity, long time) {
        setLaunchActivity(activity);
        if (!TextUtils.isEmpty(launchActivity) && launchActivity.equals(activity)) {
            Logger.verbose(TAG, launchActivity + " setActivityOnCreateTime time:" + time);
            setOnceTime(activity, "activityOnCreateTime", time);
        }
    }

    /**
     * From here on the Activity setters do not latch; if none of the first three was ever called,
     * launchActivity is still empty and the isEmpty check drops the time.
     */
    public void setActivityOnCreateEndTime(String activity, long time) {
        if (!TextUtils.isEmpty(launchActivity) && launchActivity.equals(activity)) {
            Logger.verbose(TAG, launchActivity + " setActivityOnCreateEndTime time:" + time);
            setOnceTime(activity, "activityOnCreateEndTime", time);
        }
    }

    public void setActivityOnStartStartTime(String activity, long time) {
        if (!TextUtils.isEmpty(launchActivity) && launchActivity.equals(activity)) {
            Logger.verbose(TAG, launchActivity + " setActivityOnStartStartTime time:" + time);
            setOnceTime(activity, "activityOnStartStartTime", time);
        }
    }

    public void setActivityOnStartTime(String activity, long time) {
        if (!TextUtils.isEmpty(launchActivity) && launchActivity.equals(activity)) {
            Logger.verbose(TAG, launchActivity + " setActivityOnStartTime time:" + time);
            setOnceTime(activity, "activityOnStartTime", time);
        }
    }

    public void setActivityOnStartEndTime(String activity, long time) {
        if (!TextUtils.isEmpty(launchActivity) && launchActivity.equals(activity)) {
            Logger.verbose(TAG, launchActivity + " setActivityOnStartEndTime time:" + time);
            setOnceTime(activity, "activityOnStartEndTime", time);
        }
    }

    public void setActivityOnResumeStartTime(String activity, long time) {
        if (!TextUtils.isEmpty(launchActivity) && launchActivity.equals(activity)) {
            Logger.verbose(TAG, launchActivity + " setActivityOnResumeStartTime time:" + time);
            setOnceTime(activity, "activityOnResumeStartTime", time);
        }
    }

    public void setActivityOnResumeTime(String activity, long time) {
        if (!TextUtils.isEmpty(launchActivity) && launchActivity.equals(activity)) {
            Logger.verbose(TAG, launchActivity + " setActivityOnResumeTime time:" + time);
            setOnceTime(activity, "activityOnResumeTime", time);
        }
    }

    public void setActivityOnResumeEndTime(String activity, long time) {
        if (!TextUtils.isEmpty(launchActivity) && launchActivity.equals(activity)) {
            Logger.verbose(TAG, launchActivity + " setActivityOnResumeEndTime time:" + time);
            setOnceTime(activity, "activityOnResumeEndTime", time);
        }
    }

    public void setActivityOnVisibleTime(String activity, long time) {
        if (!TextUtils.isEmpty(launchActivity) && launchActivity.equals(activity)) {
            Logger.verbose(TAG, launchActivity + " setActivityOnVisibleTime time:" + time);
            setOnceTime(activity, "activityOnVisibleTime", time);
        }
    }

    /**
     * activityOnDrawTime is the one Activity milestone that appears in both the hook and the
     * normal subsets.
     */
    public void setActivityOnDrawTime(String activity, long time) {
        if (!TextUtils.isEmpty(launchActivity) && launchActivity.equals(activity)) {
            Logger.verbose(TAG, launchActivity + " setActivityOnDrawTime time:" + time);
            setOnceTime(activity, "activityOnDrawTime", time);
        }
    }

    /**
     * Besides recording the interactive milestone, this is what triggers the regular cold start
     * report.
     */
    public void setActivityOnInteractiveTime(String activity, long time) {
        if (!TextUtils.isEmpty(launchActivity) && launchActivity.equals(activity)) {
            Logger.verbose(TAG, launchActivity + " setActivityOnInteractiveTime time:" + time);
            setOnceTime(activity, "activityOnInteractiveTime", time);
            // Checked again under the lock so only one caller claims the report, even if the
            // launch Activity reports interactive more than once; the flag is shared with the
            // 120-second fallback, so whichever path claims first wins.
            if (!coldStartSent) {
                synchronized (this) {
                    if (!coldStartSent) {
                        coldStartSent = true;
                        // The report runs 3000 ms later on the main looper, so milestones recorded
                        // within those 3 seconds are included when the maps are built.
                        handler.postDelayed(interactiveDelayedTask, 3 * 1000);
                    }
                }
            }
        }
    }

    /**
     * Process start is tagged with the fixed component name "Process" rather than a class name.
     */
    public void setProcessStartTime(long time) {
        Logger.verbose(TAG, "setProcessStartTime time:" + time);
        setOnceTime("Process", "processStartTime", time);
    }

    public void setFirstLaunch(boolean launch) {
        this.isFirstLaunch = launch;
        Logger.verbose(TAG, "setIsFirstLaunch isFirstLaunch:" + isFirstLaunch);
    }

    // 只记录第一个上报的 activity 作为启动页
    public final void setLaunchActivity(String activity) {
        // Double-checked latch so only the first Activity passed in is kept, even when two threads
        // race. A null passed first is also latched; it then fails every later isEmpty check, so
        // no Activity milestone is recorded.
        if (!hasLaunchActivity) {
            synchronized (this) {
                if (!hasLaunchActivity) {
                    hasLaunchActivity = true;
                    this.launchActivity = activity;
                    Logger.verbose(TAG, "setLaunchActivity activity:" + activity);
                }
            }
        }
    }

    public void setLaunchType(String ref) {
        this.launchType = ref;
        Logger.verbose(TAG, "setLaunchType launchType:" + ref);
    }

    /**
     * First write wins for each milestone. An empty or unknown name is ignored. Once hasSet is
     * true, later calls leave the time and component name untouched, even with a different
     * component. The unlocked read skips the lock for milestones already set, and the recheck
     * inside the lock stops two racing callers from both writing.
     */
    public final void setOnceTime(String componentName, String once, long time) {
        if (!TextUtils.isEmpty(once)) {
            OnceTime onceTime = onceTimes.get(once);
            if (onceTime != null && !onceTime.isHasSet()) {
                synchronized (this) {
                    if (!onceTime.isHasSet()) {
                        onceTime.setHasSet(true);
                        onceTime.setTime(time);
                        onceTime.setComponentName(componentName);
                    }
                }
            }
        }
    }

    /**
     * Picks the dump matching the milestone set that the current hook mode fills; it only logs and
     * sends nothing.
     */
    public void dumpStats() {
        if (HookManager.isInstrumentationHookEnabled()) {
            dumpHookStat();
        } else {
            dumpNormalStat();
        }
    }

    /**
     * Logs every hook-mode milestone in table order with the gap to the previous one, then the
     * derived phase costs. Example: applicationInitTime 1200 and applicationAttachContextStartTime
     * 1210 give neighborInterval:10ms on the second line. Every interval comes from getInterval,
     * so an unset milestone shows whatever difference its stored time produces, not -1.
     */
    public final void dumpHookStat() {
        Logger.notice(TAG, "hookStatDump");
        HashMap<String, OnceTime> aTimes = getHookOnceTimes();
        if (aTimes != null) {
            OnceTime pre = null;
            for (OnceTime onceTime : aTimes.values()) {
                if (onceTime != null) {
                    if (pre != null) {
                        long du = onceTime.getTime() - pre.getTime();
                        Logger.verbose(TAG, onceTime.toString() + ", neighborInterval:" + du + "ms");
                    } else {
                        Logger.verbose(TAG, onceTime.toString());
                    }
                }
                // pre advances even when the entry is null, so a null entry also suppresses the
                // gap on the following line.
                pre = onceTime;
            }
            String applicationName = getApplicationName();
            String activity = getLaunchActivity();
            //Process维度
            Logger.debug(TAG, "Application ColdStart Process.start<->Activity.onInteractive total cost:" + getInterval("processStartTime", "activityOnInteractiveTime") + "ms");
            Logger.debug(TAG, "Application Application.<init><->Activity.onInteractive total cost:" + getInterval("applicationInitTime", "activityOnInteractiveTime") + "ms");
            Logger.debug(TAG, "Application Application.<init><->Activity.onResumeEnd total cost:" + getInterval("applicationInitTime", "activityOnResumeEndTime") + "ms");
            //Application维度
            Logger.debug(TAG, "Application " + applicationName + " total cost:" + getInterval("applicationInitTime", "applicationOnCreateEndTime") + "ms");
            Logger.notice(TAG, "Application " + applicationName + ".<init> cost:" + getInterval("applicationInitTime", "applicationAttachContextStartTime") + "ms");
            Logger.notice(TAG, "Application " + applicationName + ".attachBaseContext cost:" + getInterval("applicationAttachContextStartTime", "applicationAttachContextEndTime") + "ms");
            Logger.notice(TAG, "Application " + applicationName + ".onCreate cost:" + getInterval("applicationOnCreateStartTime", "applicationOnCreateEndTime") + "ms");
            //Activity维度
            Logger.debug(TAG, "Activity " + activity + " total cost:" + getInterval("activityInitTime", "activityOnInteractiveTime") + "ms");
            Logger.notice(TAG, "Activity " + activity + ".<init> cost:" + getInterval("activityInitTime", "activityOnCreateStartTime") + "ms");
            Logger.notice(TAG, "Activity " + activity + ".onCreate cost:" + getInterval("activityOnCreateStartTime", "activityOnCreateEndTime") + "ms");
            Logger.notice(TAG, "Activity " + activity + ".onStart cost:" + getInterval("activityOnStartStartTime", "activityOnStartEndTime") + "ms");
            Logger.notice(TAG, "Activity " + activity + ".onResume cost:" + getInterval("activityOnResumeStartTime", "activityOnResumeEndTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onCreate<->.onResume cost:" + getInterval("activityOnCreateStartTime", "activityOnResumeEndTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onResume<->.onVisible cost:" + getInterval("activityOnResumeEndTime", "activityOnVisibleTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onCreate<->.onVisible cost:" + getInterval("activityOnCreateStartTime", "activityOnVisibleTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onVisible<->.onInteractive cost:" + getInterval("activityOnVisibleTime", "activityOnInteractiveTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onResume<->.onInteractive cost:" + getInterval("activityOnResumeEndTime", "activityOnInteractiveTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onCreate<->.onInteractive cost:" + getInterval("activityOnCreateStartTime", "activityOnInteractiveTime") + "ms");
        }
    }

    /**
     * Normal mode uses the single-point milestones activityOnCreateTime, activityOnStartTime and
     * activityOnResumeTime instead of start/end pairs, so the Activity costs here are gaps between
     * callbacks. Because this set has no activityInitTime, the Activity total is measured from
     * applicationOnCreateEndTime.
     */
    public final void dumpNormalStat() {
        Logger.notice(TAG, "normalStatDump");
        HashMap<String, OnceTime> aTimes = getNormalOnceTimes();
        if (aTimes != null) {
            OnceTime pre = null;
            for (OnceTime onceTime : aTimes.values()) {
                if (onceTime != null) {
                    if (pre != null) {
                        long du = onceTime.getTime() - pre.getTime();
                        Logger.verbose(TAG, onceTime.toString() + ", neighborInterval:" + du + "ms");
                    } else {
                        Logger.verbose(TAG, onceTime.toString());
                    }
                }
                pre = onceTime;
            }
            String applicationName = getApplicationName();
            String activity = getLaunchActivity();
            //Process维度
            Logger.debug(TAG, "Application ColdStart Process.start<->Activity.onInteractive total cost:" + getInterval("processStartTime", "activityOnInteractiveTime") + "ms");
            Logger.debug(TAG, "Application Application.<init><->Activity.onInteractive total cost:" + getInterval("applicationInitTime", "activityOnInteractiveTime") + "ms");
            // Unlike the hook dump, this Application-to-Activity line ends at activityOnResumeTime
            // rather than activityOnResumeEndTime.
            Logger.debug(TAG, "Application Application.<init><->Activity.onResume total cost:" + getInterval("applicationInitTime", "activityOnResumeTime") + "ms");
            //Application维度
            Logger.debug(TAG, "Application " + applicationName + " total cost:" + getInterval("applicationInitTime", "applicationOnCreateEndTime") + "ms");
            Logger.notice(TAG, "Application " + applicationName + ".<init> cost:" + getInterval("applicationInitTime", "applicationAttachContextStartTime") + "ms");
            Logger.notice(TAG, "Application " + applicationName + ".attachBaseContext cost:" + getInterval("applicationAttachContextStartTime", "applicationAttachContextEndTime") + "ms");
            Logger.notice(TAG, "Application " + applicationName + ".onCreate cost:" + getInterval("applicationOnCreateStartTime", "applicationOnCreateEndTime") + "ms");
            //Activity维度
            Logger.debug(TAG, "Activity " + activity + " total cost:" + getInterval("applicationOnCreateEndTime", "activityOnInteractiveTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + " " + applicationName + ".onCreateEnd<->" + activity + ".onCreate cost:" + getInterval("applicationOnCreateEndTime", "activityOnCreateTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onCreate<->.onStart cost:" + getInterval("activityOnCreateTime", "activityOnStartTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onStart<->.onResume cost:" + getInterval("activityOnStartTime", "activityOnResumeTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onCreate<->.onResume cost:" + getInterval("activityOnCreateTime", "activityOnResumeTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onResume<->.onDraw cost:" + getInterval("activityOnResumeTime", "activityOnDrawTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onDraw<->.onVisible cost:" + getInterval("activityOnDrawTime", "activityOnVisibleTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onResume<->.onVisible cost:" + getInterval("activityOnResumeTime", "activityOnVisibleTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onCreate<->.onVisible cost:" + getInterval("activityOnCreateTime", "activityOnVisibleTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onVisible<->.onInteractive cost:" + getInterval("activityOnVisibleTime", "activityOnInteractiveTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onResume<->.onInteractive cost:" + getInterval("activityOnResumeTime", "activityOnInteractiveTime") + "ms");
            Logger.debug(TAG, "Activity " + activity + ".onCreate<->.onInteractive cost:" + getInterval("activityOnCreateTime", "activityOnInteractiveTime") + "ms");
        }
    }

    public final String getLaunchActivity() {
        return launchActivity;
    }

    /**
     * Returns the runtime class name of the Application, or an empty string when AppContext has
     * none, so callers never receive null from here.
     */
    public final String getApplicationName() {
        Application application = AppContext.getInstance().getApplication();
        if (application == null) {
            return "";
        } else {
            return application.getClass().getName();
        }
    }

    /**
     * Numbers become strings by concatenation. activity and targetPage both carry launchActivity,
     * and launchType is stored as null if it was never set, which HashMap accepts. statType names
     * which milestone set the other keys of the report came from.
     */
    public final HashMap<String, String> buildCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sdk_version", "" + Build.VERSION.SDK_INT);
        params.put("activity", launchActivity);
        params.put("targetPage", launchActivity);
        params.put("isFirstLaunch", "" + isFirstLaunch);
        params.put("launchType", launchType);
        params.put("deviceLevel", "" + deviceLevel);
        params.put("deviceScore", "" + deviceScore);
        String statType;
        if (HookManager.isInstrumentationHookEnabled()) {
            statType = "hookStat";
        } else {
            statType = "normalStat";
        }
        params.put("statType", statType);
        return params;
    }

    /**
     * hook统计
     */
    public final HashMap<String, OnceTime> getHookOnceTimes() {
        // Builds a fresh ordered view over the shared OnceTime objects, not copies, in the order
        // the hook dump walks them. activityOnDrawTime sits between onResumeStart and onResumeEnd,
        // so neighbor gaps are taken around it in that order. The point-in-time Activity
        // milestones are left out.
        HashMap<String, OnceTime> timeHashMap = new LinkedHashMap<>();
        if (onceTimes != null) {
            timeHashMap.put("processStartTime", onceTimes.get("processStartTime"));
            timeHashMap.put("applicationInitTime", onceTimes.get("applicationInitTime"));
            timeHashMap.put("applicationAttachContextStartTime", onceTimes.get("applicationAttachContextStartTime"));
            timeHashMap.put("applicationAttachContextEndTime", onceTimes.get("applicationAttachContextEndTime"));
            timeHashMap.put("applicationOnCreateStartTime", onceTimes.get("applicationOnCreateStartTime"));
            timeHashMap.put("applicationOnCreateEndTime", onceTimes.get("applicationOnCreateEndTime"));

            timeHashMap.put("activityInitTime", onceTimes.get("activityInitTime"));
            timeHashMap.put("activityOnCreateStartTime", onceTimes.get("activityOnCreateStartTime"));
            timeHashMap.put("activityOnCreateEndTime", onceTimes.get("activityOnCreateEndTime"));
            timeHashMap.put("activityOnStartStartTime", onceTimes.get("activityOnStartStartTime"));
            timeHashMap.put("activityOnStartEndTime", onceTimes.get("activityOnStartEndTime"));
            timeHashMap.put("activityOnResumeStartTime", onceTimes.get("activityOnResumeStartTime"));
            timeHashMap.put("activityOnDrawTime", onceTimes.get("activityOnDrawTime"));
            timeHashMap.put("activityOnResumeEndTime", onceTimes.get("activityOnResumeEndTime"));
            timeHashMap.put("activityOnVisibleTime", onceTimes.get("activityOnVisibleTime"));
            timeHashMap.put("activityOnInteractiveTime", onceTimes.get("activityOnInteractiveTime"));
        }
        return timeHashMap;
    }

    /**
     * Flattens the hook milestones into string pairs keyed by each milestone's time frame, then
     * overlays the common params, where putAll lets a shared key take the common value, then adds
     * the three headline intervals. Any Throwable stops the build, and whatever was filled so far
     * is returned.
     */
    public final HashMap<String, String> buildHookStatMap() {
        HashMap<String, String> params = new HashMap<>();
        try {
            HashMap<String, OnceTime> aTimes = getHookOnceTimes();
            if (aTimes != null) {
                for (OnceTime onceTime : aTimes.values()) {
                    if (onceTime != null) {
                        params.put(onceTime.getTimeFrame(), String.valueOf(onceTime.getTime()));
                    }
                }
            }

            //公共数据都添加上
            HashMap<String, String> commonParams = buildCommonParams();
            if (commonParams != null) {
                params.putAll(commonParams);
            }

            long processColdCost = getInterval("processStartTime", "activityOnInteractiveTime");
            long launchTime = getInterval("applicationInitTime", "applicationOnCreateEndTime");
            // In hook mode targetTime spans the launch Activity from construction to interactive.
            long mainStart = getInterval("activityInitTime", "activityOnInteractiveTime");

            params.put("launchTotalTime", "" + processColdCost);
            params.put("launchTime", "" + launchTime);
            params.put("targetTime", "" + mainStart);

            // r前缀，代表真实数据
            if (processColdCost > 0) {
                params.put("rLaunchTotalTime", "" + processColdCost);
            }
            if (launchTime > 0) {
                params.put("rLaunchTime", "" + launchTime);
            }
            if (mainStart > 0) {
                params.put("rTargetTime", "" + mainStart);
            }

        } catch (Throwable throwable) {

        }
        return params;
    }

    /**
     * 普通统计
     */
    public final HashMap<String, OnceTime> getNormalOnceTimes() {
        // The normal set leaves out activityInitTime and all Activity start/end pairs, keeping the
        // Application milestones and the single-point Activity ones.
        HashMap<String, OnceTime> timeHashMap = new LinkedHashMap<>();
        if (onceTimes != null) {
            timeHashMap.put("processStartTime", onceTimes.get("processStartTime"));
            timeHashMap.put("applicationInitTime", onceTimes.get("applicationInitTime"));
            timeHashMap.put("applicationAttachContextStartTime", onceTimes.get("applicationAttachContextStartTime"));
            timeHashMap.put("applicationAttachContextEndTime", onceTimes.get("applicationAttachContextEndTime"));
            timeHashMap.put("applicationOnCreateStartTime", onceTimes.get("applicationOnCreateStartTime"));
            timeHashMap.put("applicationOnCreateEndTime", onceTimes.get("applicationOnCreateEndTime"));

            timeHashMap.put("activityOnCreateTime", onceTimes.get("activityOnCreateTime"));
            timeHashMap.put("activityOnStartTime", onceTimes.get("activityOnStartTime"));
            timeHashMap.put("activityOnResumeTime", onceTimes.get("activityOnResumeTime"));
            timeHashMap.put("activityOnDrawTime", onceTimes.get("activityOnDrawTime"));
            timeHashMap.put("activityOnVisibleTime", onceTimes.get("activityOnVisibleTime"));
            timeHashMap.put("activityOnInteractiveTime", onceTimes.get("activityOnInteractiveTime"));
        }
        return timeHashMap;
    }

    /**
     * Same shape as buildHookStatMap over the normal set; only targetTime is measured differently.
     */
    public final HashMap<String, String> buildNormalStatMap() {
        HashMap<String, String> params = new HashMap<>();
        try {
            HashMap<String, OnceTime> aTimes = getNormalOnceTimes();
            if (aTimes != null) {
                for (OnceTime onceTime : aTimes.values()) {
                    if (onceTime != null) {
                        params.put(onceTime.getTimeFrame(), String.valueOf(onceTime.getTime()));
                    }
                }
            }

            //公共数据都添加上
            HashMap<String, String> commonParams = buildCommonParams();
            if (commonParams != null) {
                params.putAll(commonParams);
            }

            long processColdCost = getInterval("processStartTime", "activityOnInteractiveTime");
            long launchTime = getInterval("applicationInitTime", "applicationOnCreateEndTime");
            // In normal mode targetTime starts at the end of Application.onCreate, since
            // activityInitTime is not part of this set.
            long mainStart = getInterval("applicationOnCreateEndTime", "activityOnInteractiveTime");

            params.put("launchTotalTime", "" + processColdCost);
            params.put("launchTime", "" + launchTime);
            params.put("targetTime", "" + mainStart);

            if (processColdCost > 0) {
                params.put("rLaunchTotalTime", "" + processColdCost);
            }
            if (launchTime > 0) {
                params.put("rLaunchTime", "" + launchTime);
            }
            if (mainStart > 0) {
                params.put("rTargetTime", "" + mainStart);
            }
        } catch (Throwable throwable) {

        }
        return params;
    }

    /**
     * Returns null for an empty or unknown name; for any name registered in the static block it
     * returns the shared entry, whether or not it has been set.
     */
    public final OnceTime getOnceTime(String once) {
        OnceTime onceTime = null;
        if (!TextUtils.isEmpty(once)) {
            onceTime = onceTimes.get(once);
        }
        return onceTime;
    }

    /**
     * Example: processStartTime 1000 and activityOnInteractiveTime 3500 give 2500. The -1 comes
     * back only when a name is empty or missing from the table; it says nothing about whether
     * either milestone was actually set.
     */
    public final long getInterval(String pre, String post) {
        OnceTime preTime = getOnceTime(pre);
        OnceTime postTime = getOnceTime(post);

        if (postTime != null && preTime != null) {
            return postTime.getTime() - preTime.getTime();
        }
        return -1;
    }

    private boolean isColdStartSent() {
        return coldStartSent;
    }

    /**
     * Returns the value it was given, not the previous state of the flag.
     */
    private boolean setColdStartSent(boolean coldStartSent) {
        this.coldStartSent = coldStartSent;
        return coldStartSent;
    }

    // 冷启打点成功后，延迟3秒上报性能数据
    public Runnable interactiveDelayedTask = new Runnable() {
        // Runs on the main looper 3 seconds after the first interactive milestone. It neither
        // checks nor sets coldStartSent, because the caller already claimed it. Only the main
        // process sends: first app_cold_start with every milestone plus the common params, then
        // the hook or normal stat event for the current hook mode. Any Throwable is swallowed, so
        // nothing after the failing step is sent.
        @Override
        public void run() {
            try {
                Application application = AppContext.getInstance().getApplication();
                if (ProcessUtils.isMainProcess(application)) {
                    HashMap<String, String> coldstartMap = buildColdStartMap();
                    EventTracker.trackEvent("app_cold_start", coldstartMap);
                    Logger.verbose(TAG, "track event app_cold_start map: " + coldstartMap.toString());
                    if (HookManager.isInstrumentationHookEnabled()) {
                        HashMap<String, String> hookmap = getHookStatMap();
                        Logger.verbose(TAG, "track event app_cold_start_hook_stat hookmap: " + hookmap.toString());
                        EventTracker.trackEvent("app_cold_start_hook_stat", hookmap);
                    } else {
                        HashMap<String, String> normalmap = getNormalStatMap();
                        Logger.verbose(TAG, "track event app_cold_start_normal_stat normalMap: " + normalmap.toString());
                        EventTracker.trackEvent("app_cold_start_normal_stat", normalmap);
                    }
                }

            } catch (Throwable throwable) {
            }
        }
    };

    // 120s兜底打点
    public Runnable coldStartDelayedTask = new Runnable() {
        // Runs 120 seconds after construction. If the interactive path has not claimed the report,
        // it claims it under the same lock and sends the _extra variants of the same events. The
        // flag is set before the main-process check, so outside the main process the claim is
        // taken and nothing is sent.
        @Override
        public void run() {
            try {
                if (!isColdStartSent()) {
                    synchronized (LaunchStats.this) {
                        if (!isColdStartSent()) {
                            setColdStartSent(true);
                            Application application = AppContext.getInstance().getApplication();
                            if (ProcessUtils.isMainProcess(application)) {
                                HashMap<String, String> map = buildColdStartMap();
                                EventTracker.trackEvent("app_cold_start_extra", map);
                                Logger.verbose(TAG, "track event app_cold_start_extra map: " + map.toString());
                                if (HookManager.isInstrumentationHookEnabled()) {
                                    HashMap<String, String> hookmap = getHookStatMap();
                                    Logger.verbose(TAG, "track event app_cold_start_hook_stat_extra hookmap: " + hookmap.toString());
                                    EventTracker.trackEvent("app_cold_start_hook_stat_extra", hookmap);
                                } else {
                                    HashMap<String, String> normalmap = getNormalStatMap();
                                    Logger.verbose(TAG, "track event app_cold_start_normal_stat_extra normalMap: " + normalmap.toString());
                                    EventTracker.trackEvent("app_cold_start_normal_stat_extra", normalmap);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
            }
        }
    };

    /**
     * Unlike the stat maps, this walks the whole static table, so milestones from both the hook
     * and normal sets appear, keyed by time frame, with common params overlaid; no interval keys
     * are added.
     */
    public HashMap<String, String> buildColdStartMap() {
        HashMap<String, String> params = new HashMap<>();
        try {
            for (OnceTime onceTime : onceTimes.values()) {
                if (onceTime != null) {
                    params.put(onceTime.getTimeFrame(), String.valueOf(onceTime.getTime()));
                }
            }

            //公共数据都添加上
            HashMap<String, String> commonParams = buildCommonParams();
            if (commonParams != null) {
                params.putAll(commonParams);
            }
        } catch (Throwable throwable) {

        }
        return params;
    }

    /**
     * Raw-typed pass-throughs used by the two report runnables; each call builds a new map.
     */
    private HashMap getHookStatMap() {
        return buildHookStatMap();
    }

    private HashMap getNormalStatMap() {
        return buildNormalStatMap();
    }
}
