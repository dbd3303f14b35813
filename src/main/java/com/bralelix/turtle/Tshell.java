/*
 * Process-wide entry point for start-up performance tracking and runtime strategies. initialize
 * runs setup once per process: reflection, config, Yap, shared preferences, activity tracking,
 * framework hooks, perf statistics and Orange config listening. After that, getInstance hands out
 * a singleton whose methods mostly pass through to PerfStatManager or StrategyManager. initialize
 * must complete before getInstance is called, or getInstance throws TshellInitializedError. The
 * lifecycle callback registered during setup keeps sActivityList, which finishAllActivity and
 * killProcess walk.
 */
package com.bralelix.turtle;

import android.app.Activity;
import android.app.ActivityThreadProxy;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.xreflect.XReflect;
import com.alibaba.yap.Yap;
import com.bralelix.turtle.base.pojo.ActivityStackStrategy;
import com.bralelix.turtle.base.pojo.CrashStrategy;
import com.bralelix.turtle.base.pojo.EmasStatStrategy;
import com.bralelix.turtle.base.pojo.MemoryStrategy;
import com.bralelix.turtle.base.pojo.ThreadExceptionStrategy;
import com.bralelix.turtle.base.util.TraceTime;
import com.bralelix.turtle.base.util.YapTrackUtil;

import app.util.ProcessUtils2;
import app.config3.AppContext;
import app.config3.OrangeConfigManager;
import app.config3.SharedPrefsConfig;
import app.config3.StrategyManager;
import app.config5.DebugConfig;
import app.framework.monitor.config.trace.TraceInitializer;
import app.hook.HookManager;
import app.hook.ToastHooker;
import app.launch.stats.PerfStatManager;
import app.log2.LogLevel2;
import core.engine.yap.YapProxy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class Tshell {

    private static final String TAG = "Tshell";

    /**
     * Lazily built singleton; volatile, so the double-checked creation in getInstance publishes a
     * fully constructed object to other threads.
     */
    private static volatile Tshell sInstance = null;
    /**
     * Guards initialization only; getInstance locks on Tshell.class instead, so the two paths do
     * not block each other.
     */
    private static final Object sLock = new Object();
    /**
     * Set only after initializeImpl returns, including when setup stopped part-way, because
     * initializeImpl catches every Throwable. The unlocked read in initialize is only a fast path;
     * the re-check inside sLock decides.
     */
    private static boolean sInitialized = false;
    /**
     * Handler on the main looper, used to run Yap tracking calls on the main thread whatever
     * thread Yap calls back on.
     */
    private static Handler sMainHandler=new Handler(Looper.getMainLooper());

    /**
     * Read once when the class loads; it gates all TraceTime timing.
     */
    private static final boolean DEBUG = DebugConfig.enabled;
    /**
     * Activities between onActivityCreated and onActivityDestroyed, in creation order. It is not
     * synchronized; activity lifecycle callbacks are delivered on the main thread.
     */
    private static LinkedList<Activity> sActivityList = new LinkedList<>();

    private static void checkInitialized() {
        // Throws an Error rather than an exception, so callers that only catch Exception still
        // fail fast.
        if (!sInitialized) {
            throw new TshellInitializedError("You must invoke initialize() first");
        }
    }

    public static Tshell getInstance() {
        checkInitialized();
        // Double-checked locking: the outer test skips the lock once the instance exists. The
        // inner test stops two threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (Tshell.class) {
                if (sInstance == null) {
                    sInstance = new Tshell();
                }
            }
        }
        return sInstance;
    }

    /**
     * Initializes Tshell once per process.
     *
     * @param application  application
     * @param initMaps initial config map
     */
    public static void initialize(Application application, HashMap<String, String> initMaps) {
        if (DEBUG) {
            StringBuilder builder = new StringBuilder();
            builder.append("initialize application:").append(application)
                    .append(", process:").append(ProcessUtils2.getProcessName(application.getApplicationContext()))
                    .append(", pid:").append(Process.myPid());
        }

        // Fast path for repeat calls; a later call returns at once and its initMaps is ignored.
        if (sInitialized) {
            return;
        }

        synchronized (sLock) {
            // double check
            if (sInitialized) {
                return;
            }
            // record is reused for every timed step below; it stays null when DEBUG is off, and
            // TraceTime is then never called.
            TraceTime.TimeRecord record = null;
            if (DEBUG) {
                record = TraceTime.start("Tshell.initialize");
            }
            // initializeImpl catches every failure itself, so the flag below is set even after a
            // partial setup, and initialize never retries.
            initializeImpl(application, initMaps);
            if (DEBUG) {
                TraceTime.end(record);
            }
            sInitialized = true;
        }
    }

    /**
     * Runs each setup step in a fixed order inside one try block, so a Throwable from any step
     * other than Yap ends all remaining steps and is only logged. The Yap step has its own catch,
     * so a Yap failure skips only Yap setup and tracking.
     */
    private static void initializeImpl(final Application application, HashMap<String, String> initMaps) {
        try {
            if (DEBUG) {
                StringBuilder builder = new StringBuilder();
                builder.append("initializeImpl application:").append(application)
                        .append(", process:").append(ProcessUtils2.getProcessName(application.getApplicationContext()))
                        .append(", pid:").append(Process.myPid())
                        .append(" start");
            }

            TraceTime.TimeRecord record = null;
            if (DEBUG) {
                record = TraceTime.start("XReflect");
            }
            XReflect.initialize(application);

            if (DEBUG) {
                TraceTime.end(record);
            }

            LogLevel2.setCurrentLevel(LogLevel2.LEVEL_FULL);
            // The application and initMaps go into AppContext before the Yap step, whose debug
            // flag is read from AppContext just below.
            AppContext.getInstance().setApplication(application);
            AppContext.getInstance().setConfigMap(initMaps);

            if (DEBUG) {
                record = TraceTime.start("Yap");
            }
            try {
                String yapDebug = AppContext.getInstance().getConfig("yap_debug");
                // Debug mode is on only for a case-insensitive "true"; a missing, empty or other
                // value, such as "1", turns it off.
                Yap.initialize(!TextUtils.isEmpty(yapDebug) && yapDebug.equalsIgnoreCase("true"));

                // Each proxy callback ignores extraInfoMap and posts its tracking call to the main
                // thread instead of running it on the calling thread.
                Yap.getInstance().setYapProxy(new YapProxy() {
                    @Override
                    public void onExecuteStart(HashMap<String, String> extraInfoMap) {
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                YapTrackUtil.trackYapExecuteStartEvent();

                            }
                        });

                    }

                    @Override
                    public void onExecuteEnd(HashMap<String, String> extraInfoMap) {
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                YapTrackUtil.trackYapExecuteEndEvent();

                            }
                        });
                    }

                    @Override
                    public void onExecuteSuccess(HashMap<String, String> extraInfoMap) {
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                YapTrackUtil.trackYapExecuteSuccessEvent();

                            }
                        });
                    }

                    @Override
                    public void onExecuteFailed(HashMap<String, String> extraInfoMap) {
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                YapTrackUtil.trackYapExecuteFailedEvent();
                            }
                        });
                    }
                });
                // The init event is also posted, so it runs later from the main looper, not inline
                // during initialize.
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        YapTrackUtil.trackYapInitEvent();
                    }
                });
            } catch (Throwable throwable) {
                // The failure is logged, and setup goes on with shared preferences.
                Log.e(TAG, "Yap.initialize exception: " + throwable);
            }

            if (DEBUG) {
                TraceTime.end(record);
            }

            if (DEBUG) {
                record = TraceTime.start("TSharedPreferences");
            }
            // Called only to create the shared-preferences singleton now rather than on first use.
            SharedPrefsConfig.getInstance();
            if (DEBUG) {
                TraceTime.end(record);
            }

            if (DEBUG) {
                record = TraceTime.start("registerActivityLifecycleCallbacks");
            }
            // Activity tracking is skipped when the application is null.
            if (application != null) {
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        // Adds the activity and stamps its create time; onActivityDestroyed
                        // removes the entry, so the list holds live activities only.
                        sActivityList.add(activity);
                        PerfStatManager.getInstance().setActivityOnCreateTime(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        PerfStatManager.getInstance().setActivityOnStartTime(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        PerfStatManager.getInstance().setActivityOnResumeTime(activity);
                    }

                    // Pause, stop and state-save events are not tracked.
                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        sActivityList.remove(activity);

                    }
                });
            }
            if (DEBUG) {
                TraceTime.end(record);
            }

            if (DEBUG) {
                record = TraceTime.start("StrategyManager");
            }
            // Creates the strategy singleton; the getters, enabledWindowCallbackProxy and the
            // config updates later go to this instance.
            StrategyManager.getInstance();
            if (DEBUG) {
                TraceTime.end(record);
            }

            if (DEBUG) {
                record = TraceTime.start("hookInstrumentation");
            }
            // Three framework hooks are installed in turn: Instrumentation, then ActivityManager,
            // then the ActivityThread handler. Whether the Instrumentation hook is enabled later
            // decides if the application onCreate setters record anything.
            HookManager.initInstrumentationHook(application);
            if (DEBUG) {
                TraceTime.end(record);
            }

            if (DEBUG) {
                record = TraceTime.start("hookActivityManager");
            }
            HookManager.initActivityManagerHook();
            if (DEBUG) {
                TraceTime.end(record);
            }

            if (DEBUG) {
                record = TraceTime.start("hookActivityThreadHandler");
            }
            ActivityThreadProxy.getInstance().hookActivityThreadHandler();
            if (DEBUG) {
                TraceTime.end(record);
            }

            if (DEBUG) {
                record = TraceTime.start("PerfStat.initialize");
            }

            // Statistics collection is set up after the three hooks.
            PerfStatManager.getInstance().initialize();
            if (DEBUG) {
                TraceTime.end(record);
            }

            if (DEBUG) {
                record = TraceTime.start("TOrange.initialize");
            }

            // Starts listening for Orange configuration changes.
            OrangeConfigManager.getInstance().registerListener2();

            if (DEBUG) {
                TraceTime.end(record);
            }
            // Trace setup comes last and, unlike the steps above, is never timed.
            TraceInitializer.init();

            if (DEBUG) {
                StringBuilder builder = new StringBuilder();
                builder.append("initializeImpl application:").append(application)
                        .append(", process:").append(ProcessUtils2.getProcessName(application.getApplicationContext()))
                        .append(", pid:").append(Process.myPid())
                        .append(" finish");
            }
        } catch (Throwable e) {
            // Setup ends here without rethrowing, so start-up continues with whatever parts were
            // already initialized.
            Log.e(TAG, "Tshell initialize exception: " + e);
        }
    }

    /**
     * Private; instances come only from getInstance after initialization.
     */
    private Tshell() {

    }

    public boolean enabledWindowCallbackProxy() {

        // StrategyManager is asked on every call; nothing is cached here.
        return StrategyManager.getInstance().isHookEnabled();
    }


    public void addWhitePage(String pageName) {
        // The white, black and complex page lists live in PerfStatManager, not in Tshell; these
        // methods only delegate.
        PerfStatManager.getInstance().addWhitePage(pageName);
    }

    public boolean isWhiteListEmpty() {
        return PerfStatManager.getInstance().isWhiteListEmpty();
    }

    public boolean inWhiteList(String name) {
        return PerfStatManager.getInstance().inWhiteList(name);
    }

    public void addBlackPage(String pageName) {
        PerfStatManager.getInstance().addBlackPage(pageName);
    }

    public boolean inBlackList(String name) {
        return PerfStatManager.getInstance().inBlackList(name);
    }

    public void addComplexPage(String pageName) {
        PerfStatManager.getInstance().addComplexPage(pageName);
    }

    public boolean inComplexPage(String name) {
        return PerfStatManager.getInstance().inComplexPage(name);
    }

    public HashMap<String, String> getTrackMaps() {
        return PerfStatManager.getInstance().getTrackMaps();
    }

    public void setApplicationAttachContextStartTime(long startTime) {
        PerfStatManager.getInstance().setApplicationAttachContextStartTime(startTime);
    }

    public void setApplicationAttachContextEndTime(long endTime){
        PerfStatManager.getInstance().setApplicationAttachContextEndTime(endTime);
    }

    public void setApplicationInitTime(long initTime) {
        PerfStatManager.getInstance().setApplicationInitTime(initTime);
    }

    public void setApplicationOnCreateStartTime(long startTime) {
        // Recorded only while the Instrumentation hook is off; when it is on, this call has no
        // effect.
        if (!HookManager.isInstrumentationHookEnabled()) {
            PerfStatManager.getInstance().setApplicationOnCreateStartTime(startTime);
        }
    }

    public void setApplicationOnCreateEndTime(long endTime) {
        // Same rule as the start time: a no-op while the Instrumentation hook is enabled.
        if (!HookManager.isInstrumentationHookEnabled()) {
            PerfStatManager.getInstance().setApplicationOnCreateEndTime(endTime);
        }
    }

    public void setActivityInitTime(Activity activity) {
        // The activity setters pass only the Activity, with no time argument; when it is taken is
        // left to PerfStatManager.
        PerfStatManager.getInstance().setActivityInitTime(activity);
    }

    public void setActivityOnCreateTime(Activity activity) {
        PerfStatManager.getInstance().setActivityOnCreateTime(activity);
    }

    public void setActivityOnCreateStartTime(Activity activity) {
        PerfStatManager.getInstance().setActivityOnCreateStartTime(activity);
    }

    public void setActivityOnCreateEndTime(Activity activity) {
        PerfStatManager.getInstance().setActivityOnCreateEndTime(activity);
    }

    public void setActivityOnStartTime(Activity activity) {
        PerfStatManager.getInstance().setActivityOnStartTime(activity);
    }

    public void setActivityOnStartEndTime(Activity activity) {
        PerfStatManager.getInstance().setActivityOnStartEndTime(activity);
    }

    public void setActivityOnStartStartTime(Activity activity) {
        PerfStatManager.getInstance().setActivityOnStartStartTime(activity);
    }

    public void setActivityOnResumeTime(Activity activity) {
        PerfStatManager.getInstance().setActivityOnResumeTime(activity);
    }

    public void setActivityOnResumeEndTime(Activity activity) {
        PerfStatManager.getInstance().setActivityOnResumeEndTime(activity);
    }

    public void setActivityOnResumeStartTime(Activity activity) {
        PerfStatManager.getInstance().setActivityOnResumeStartTime(activity);
    }

    public void setActivityOnDrawTime(String activityName, long onDrawTime) {
        // The page-state setters take a page name and an explicit time value from the caller.
        PerfStatManager.getInstance().setActivityOnDrawTime(activityName, onDrawTime);
    }

    public void setActivityOnInteractiveTime(String activityName, long interactiveTime) {
        PerfStatManager.getInstance().setActivityOnInteractiveTime(activityName, interactiveTime);
    }

    public void setActivityOnVisibleTime(String activityName, long onVisibleTime) {
        PerfStatManager.getInstance().setActivityOnVisibleTime(activityName, onVisibleTime);
    }

    public void setActivityOnSmoothInteractiveTime(String activityName, long smoothInteractiveTime) {
        PerfStatManager.getInstance().setActivityOnSmoothInteractiveTime(activityName, smoothInteractiveTime);
    }

    /**
     * Routes a numbered page-state event. For example, type 3 with value 1200 calls
     * setActivityOnInteractiveTime(activityName, 1200). Types other than 1 to 4 are ignored.
     */
    public void onPageChanged(String activityName, int type, long value) {
        // 1 = draw, 2 = visible, 3 = interactive, 4 = smooth interactive
        switch (type) {
            case 1:
                setActivityOnDrawTime(activityName, value);
                break;
            case 3:
                setActivityOnInteractiveTime(activityName, value);
                break;
            case 4:
                setActivityOnSmoothInteractiveTime(activityName, value);
                break;
            case 2:
                setActivityOnVisibleTime(activityName, value);
                break;

            default:
                break;
        }
    }

    public void onConfigUpdate(String namespace, Map<String, String> maps) {
        // Passes the namespace and its key-value map on to StrategyManager unchanged.
        StrategyManager.getInstance().onConfigUpdate(namespace, maps);
    }

    public void onDeviceLevelChanged(int deviceLevel, float deviceScore) {
        // Forwarded to StrategyManager, which getDeviceLevel and getDeviceScore below also query.
        StrategyManager.getInstance().onDeviceLevelChanged(deviceLevel, deviceScore);
    }

    public EmasStatStrategy getEmasStatStrategy() {
        // Each strategy getter returns what StrategyManager holds at the time of the call.
        return StrategyManager.getInstance().getEmasStatStrategy();
    }

    public ActivityStackStrategy getActivityStackStrategy() {
        return StrategyManager.getInstance().getActivityStackStrategy();
    }

    public MemoryStrategy getMemoryStrategy() {
        return StrategyManager.getInstance().getMemoryStrategy();
    }

    public ThreadExceptionStrategy getThreadExceptionStrategy() {
        return StrategyManager.getInstance().getThreadExceptionStrategy();
    }

    public CrashStrategy getCrashStrategy() {
        return StrategyManager.getInstance().getCrashStrategy();
    }

    public void dump() {
        PerfStatManager.getInstance().dump();
    }

    public int getDeviceLevel() {
        return StrategyManager.getInstance().getDeviceLevel();
    }

    public float getDeviceScore() {
        return StrategyManager.getInstance().getDeviceScore();
    }

    public void putString(String key, String value) {

        // Writes through the shared-preferences singleton created during initialization.
        SharedPrefsConfig.getInstance().putString(key, value);
    }

    public void killProcess() {
        // Targets the current process.
        killProcess(Process.myPid());
    }

    public void killProcess(int pid) {
        try {
            // Tracked activities are asked to finish before the kill. System.exit(0) follows in
            // case the kill call returns; when pid names another process, this also ends the
            // current one. Any Throwable is swallowed.
            finishAllActivity();
            Process.killProcess(pid);
            System.exit(0);
        } catch (Throwable throwable) {

        }

    }


    public void finishAllActivity() {
        try {
            // finish() only requests closing, so entries leave the list later through
            // onActivityDestroyed, not during this loop. A Throwable, such as a
            // ConcurrentModificationException if the list changes mid-loop, stops the loop
            // silently.
            for (Activity activity : sActivityList) {
                activity.finish();
            }
        } catch (Throwable e) {

        }
    }

    public void hookToast(Toast toast) {
        ToastHooker.hookToastSafely(toast);
    }
}
