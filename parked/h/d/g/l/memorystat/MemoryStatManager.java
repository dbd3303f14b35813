/*
 * Gathers memory figures of the main process at fixed times after start and reports them as
 * tracking events, when a remote switch allows it. scheduleStat reads the health_stat_strategy
 * JSON from remote_app_config one second later, and the config listener reads it on each update;
 * both store the parsed HealthStatStrategy and lead to scheduleStatStrategy, which a sixty-second
 * fallback also calls. scheduleStatStrategy acts once per instance and, if the strategy enables
 * memory stats, posts fourteen MemoryStatRunnable tasks on the main looper. Each task merges
 * device, heap and Debug.MemoryInfo values with foreground state and device score and sends them
 * under two event names.
 */
package h.d.g.l.memorystat;

import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bralelix.framework.crashreporter.pojo.HealthStatStrategy;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import app.track.util.TrackUtil;
import h.c.a.f.json.JsonUtil;
import app.crash.report.ApplicationSupervisor;
import h.d.g.s.MemoryUtil;
import app.base.AppGlobals;
import app.util.Logger;
import app.util.ProcessUtils2;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MemoryStatManager {

    private static final String TAG = "MemoryStat";

    public static volatile MemoryStatManager INSTANCE;

    /**
     * Double-checked locking: the volatile INSTANCE lets the unlocked check see a fully built
     * object, and the second check under the class lock ensures at most one manager is created.
     * The context passed on later calls is ignored.
     */
    public static MemoryStatManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (MemoryStatManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MemoryStatManager(context);
                }
            }
        }
        return INSTANCE;
    }

    public Context appContext;

    /**
     * Bound to the main looper, so the delayed config read, the strategy check and every memory
     * sample run on the main thread, whatever thread calls scheduleStat or delivers config
     * updates.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the application context rather than the one passed in, and falls back to AppGlobals
     * when the argument is null or yields null. Any Throwable from the config calls is caught
     * here, so construction goes on without the listener in that case.
     */
    public MemoryStatManager(Context context) {
        appContext = context != null ? context.getApplicationContext() : null;
        if (appContext == null) {
            appContext = AppGlobals.getAppContext();
        }

        try {
            //触发配置同步
            OrangeConfig.getInstance().getConfigs("remote_app_config");
            OrangeConfig.getInstance().registerListener(new String[] {"remote_app_config"}, configListener, true);
        } catch (Throwable e) {
        }
    }

    /**
     * Set inside scheduleStatStrategy, not in scheduleStat; once true, every later call to
     * scheduleStatStrategy returns at once.
     */
    public boolean statsScheduled = false;
    public void scheduleStat() {

        // Unlocked fast path; the check is repeated under the lock so concurrent callers post the
        // two delayed tasks only once per instance.
        if (statsRequested) {
            return;
        }

        synchronized (this) {
            if (statsRequested) {
                return;
            }

            statsRequested = true;

            Logger.verbose(TAG, "scheduleStat");
            // A null map, a missing or empty key, or an exception before the assignment leaves
            // mHealthStatStrategy unchanged; a parse that returns null sets it to null and skips
            // scheduleStatStrategy.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<String, String> configMaps =
                                OrangeConfig.getInstance().getConfigs("remote_app_config");
                        Logger.verbose(TAG, "getConfigs remote_app_config configMaps " + configMaps);
                        if (null != configMaps) {
                            String healthStatStrategyStr =  configMaps.get("health_stat_strategy");
                            if (!TextUtils.isEmpty(healthStatStrategyStr)) {
                                mHealthStatStrategy = JsonUtil.parseObject(healthStatStrategyStr,
                                        HealthStatStrategy.class);
                                if (mHealthStatStrategy != null) {
                                    scheduleStatStrategy();
                                }
                                Logger.verbose(TAG, "getConfigValue mHealthStatStrategy: " + mHealthStatStrategy);
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            }, 1000);

            //scheduleStatStrategy will be invoked if there is no
            //new memory stat strategy arrived within 60 seconds
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs in every case: if an earlier call already set statsScheduled it returns
                    // at once, and if no strategy has been parsed yet it only logs, which also
                    // uses up the single scheduling attempt.
                    scheduleStatStrategy();
                }
            }, 60 * 1000);
        }

    }

    /**
     * Guards scheduleStat so its two delayed tasks are posted once for the life of this instance;
     * it is never reset.
     */
    public boolean statsRequested = false;
    /**
     * Latest parsed strategy, written by the one-second task and by configListener; a later parse
     * replaces it but does not reschedule once statsScheduled is set.
     */
    public HealthStatStrategy mHealthStatStrategy = null;
    /**
     * Reacts only to the remote_app_config namespace and rereads the full map from OrangeConfig
     * instead of using argsMap. The first successful parse posts scheduleStatStrategy to the main
     * thread; strategyReady keeps later updates from posting again, though each still replaces
     * mHealthStatStrategy.
     */
    public OConfigListener configListener = new OConfigListener() {

        @Override
        public void onConfigUpdate(String s, Map<String, String> argsMap) {
            try {

                Logger.verbose(TAG, "onConfigUpdate " + s + " argMaps " + argsMap);

                if (!StringUtils.equals("remote_app_config", s)) {
                    return;
                }

                Map<String, String> configMaps = OrangeConfig.getInstance()
                        .getConfigs("remote_app_config");

                Logger.verbose(TAG, "onConfigUpdate getConfigs remote_app_config configMaps " + configMaps);

                if (null == configMaps) {
                    return;
                }

                String healthStatStrategyStr = configMaps.get("health_stat_strategy");

                if (TextUtils.isEmpty(healthStatStrategyStr)) {
                    return;
                }

                try {

                    mHealthStatStrategy = JsonUtil.parseObject(healthStatStrategyStr, HealthStatStrategy.class);
                    Logger.verbose(TAG, "onConfigUpdate mHealthStatStrategy: " + mHealthStatStrategy);

                    if (!strategyReady) {
                        // Inside the anonymous class, this is the listener object, so this lock is
                        // the listener rather than the manager.
                        synchronized (this) {
                            if (!strategyReady) {
                                strategyReady = true;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scheduleStatStrategy();
                                    }
                                });
                            }
                        }
                    }

                } catch (Throwable e) {
                    Logger.debug(TAG, "onConfigUpdate e: " + e);
                }

            } catch (Throwable e) {
            }

        }
    };

    /**
     * Set by configListener on its first parsed strategy and never returned to false.
     */
    public boolean strategyReady = false;

    /**
     * Only the first call does any work: statsScheduled is set before the process and strategy
     * checks, so a first call made in another process, with no strategy yet, or with the switch
     * off, also stops all later calls from scheduling tasks. Copying mHealthStatStrategy into a
     * local keeps the null check and the enabled check on the same object.
     */
    public final void scheduleStatStrategy() {

        try {
            Logger.verbose(TAG, "scheduleStatStrategy");

            if (statsScheduled) {
                return;
            }

            synchronized (MemoryStatManager.this) {
                if (statsScheduled) {
                    return;
                }

                statsScheduled = true;

                // Samples are taken only in the main process; elsewhere the call just marks the
                // work as done.
                boolean isMainProcess = ProcessUtils2.isMainProcess(appContext);

                if (isMainProcess) {
                    HealthStatStrategy statStrategy = mHealthStatStrategy;

                    if (null != statStrategy) {

                        Logger.verbose(TAG, "scheduleStatStrategy statStrategy: " + statStrategy);
                        if (statStrategy.isMemoryStatEnabled()) {
                            Logger.verbose(TAG, "scheduleStatStrategy memory stat switch is on");
                            //== Schedule tasks ==
                            scheduleStatTasks();
                        } else {
                            Logger.verbose(TAG, "scheduleStatStrategy memory stat switch is off");
                        }
                    } else {
                        Logger.verbose(TAG, "scheduleStatStrategy does not meet scheduling conditions, " +
                                "statStrategy: " + statStrategy);
                    }
                }
            }
        } catch (Throwable e) {
            //ignore for robustness
        }
    }

    /**
     * Delays are in milliseconds and count from this call; the largest, day_2, is 24*60*60*2*1000
     * = 172,800,000, well within int range. Handler delays follow uptime, so time in deep sleep
     * does not advance them, and pending tasks end with the process.
     */
    public final void scheduleStatTasks() {

        Logger.verbose(TAG, "scheduleStatImpl schedule start ");

        mainHandler.postDelayed(new MemoryStatRunnable("minute_1"), 60 * 1000);

        mainHandler.postDelayed(new MemoryStatRunnable("minute_3"), 60 * 3 * 1000);

        mainHandler.postDelayed(new MemoryStatRunnable("minute_5"), 60 * 5 * 1000);
        mainHandler.postDelayed(new MemoryStatRunnable("minute_7"), 60 * 7 * 1000);
        mainHandler.postDelayed(new MemoryStatRunnable("minute_10"), 60 * 10 * 1000);
        mainHandler.postDelayed(new MemoryStatRunnable("minute_20"), 60 * 20 * 1000);
        mainHandler.postDelayed(new MemoryStatRunnable("minute_30"), 60 * 30 * 1000);

        mainHandler.postDelayed(new MemoryStatRunnable("hour_1"), 60 * 60 * 1000);
        mainHandler.postDelayed(new MemoryStatRunnable("hour_3"), 60 * 60 * 3 * 1000);
        mainHandler.postDelayed(new MemoryStatRunnable("hour_6"), 60 * 60 * 6 * 1000);
        mainHandler.postDelayed(new MemoryStatRunnable("hour_12"), 60 * 60 * 12 * 1000);
        mainHandler.postDelayed(new MemoryStatRunnable("hour_18"), 60 * 60 * 18 * 1000);

        mainHandler.postDelayed(new MemoryStatRunnable("day_1"), 24 * 60 * 60 * 1000);
        mainHandler.postDelayed(new MemoryStatRunnable("day_2"), 24 * 60 * 60 * 2 * 1000);
    }

    /**
     * One sample for one scheduled time; it reads appContext from the enclosing manager.
     */
    public class MemoryStatRunnable implements Runnable {

        public String eventTag;

        public MemoryStatRunnable(String eventTag) {
            this.eventTag = eventTag;
        }

        /**
         * For example the tag minute_5 gives health_memory_stat_minute_5.
         */
        public final String getEventName() {

            return "health_memory_stat" + "_" + eventTag;
        }

        /**
         * Numbers are stored as decimal strings. The whole body shares one try block, so an
         * exception partway returns only the keys put before it; when getMemoryInfo returns null
         * only the device and heap keys appear.
         */
        public final HashMap<String, String> collectMemoryInfo() {

            HashMap<String, String> map = new HashMap<>();

            try {

                map.put("deviceTotalMemory", "" + MemoryUtil.getDeviceTotalMemory(appContext));
                map.put("deviceAvailMemory", "" + MemoryUtil.getDeviceAvailMemory(appContext));

                map.put("maxVmHeapSize", "" + MemoryUtil.getMaxVmHeapSize());
                map.put("vmTotalMemory", "" + MemoryUtil.getVmTotalMemory());
                map.put("vmFreeMemory", "" + MemoryUtil.getVmFreeMemory());

                map.put("vmHeapSizeLimitForDevice", "" + MemoryUtil.getVmHeapSizeLimit(appContext));
                map.put("largeVmHeapSizeLimitForDevice", "" + MemoryUtil.getLargeVmHeapSizeLimit(appContext));

                Debug.MemoryInfo memoryInfo = MemoryUtil.getMemoryInfo(appContext);
                if (memoryInfo != null) {
                    map.put("dalvikPss", "" + memoryInfo.dalvikPss);
                    map.put("dalvikPrivateDirty", "" + memoryInfo.dalvikPrivateDirty);
                    map.put("dalvikSharedDirty", "" + memoryInfo.dalvikSharedDirty);

                    map.put("nativePss", "" + memoryInfo.nativePss);
                    map.put("nativePrivateDirty", "" + memoryInfo.nativePrivateDirty);
                    map.put("nativeSharedDirty", "" + memoryInfo.nativeSharedDirty);

                    map.put("otherPss", "" + memoryInfo.otherPss);
                    map.put("otherPrivateDirty", "" + memoryInfo.otherPrivateDirty);
                    map.put("otherSharedDirty", "" + memoryInfo.otherSharedDirty);

                    int totalPss = memoryInfo.getTotalPss();
                    int totalPrivateClean = memoryInfo.getTotalPrivateClean();
                    int totalPrivateDirty = memoryInfo.getTotalPrivateDirty();
                    int totalSharedClean = memoryInfo.getTotalSharedClean();
                    int totalSharedDirty = memoryInfo.getTotalSharedDirty();
                    int totalSwappablePss = memoryInfo.getTotalSwappablePss();

                    map.put("totalPss", "" + totalPss);
                    map.put("totalPrivateClean", "" + totalPrivateClean);
                    map.put("totalPrivateDirty", "" + totalPrivateDirty);
                    map.put("totalSharedClean", "" + totalSharedClean);
                    map.put("totalSharedDirty", "" + totalSharedDirty);
                    map.put("totalSwappablePss", "" + totalSwappablePss);

                    // For example totalPss 100, private clean 10, private dirty 50, shared clean
                    // 20, shared dirty 5 and swappable PSS 0 give total 185 and total_ns 160.
                    int total = totalPss + totalPrivateClean + totalPrivateDirty +
                            totalSharedClean + totalSharedDirty + totalSwappablePss;
                    // without the shared parts
                    int total_ns = totalPss + totalPrivateClean + totalPrivateDirty + totalSwappablePss;
                    map.put("total", "" + total);
                    map.put("total_ns", "" + total_ns);
                }

            } catch (Throwable e) {
                //ignore for robust safety
            }

            return map;

        }

        /**
         * Starts with the time tag, the fg or bg scene, score and deviceLevel, then adds the
         * memory keys; if a supervisor call throws, the memory keys are never added and the map
         * holds only what was put so far.
         */
        public final HashMap<String, String> buildEventMap() {

            HashMap<String, String> eventMap = new HashMap<>();

            try {
                eventMap.put("time", eventTag);
                eventMap.put("scene", ApplicationSupervisor.getInstance().isForeground() ? "fg" : "bg");
                eventMap.put("score", "" + ApplicationSupervisor.getInstance().getDeviceScore2());
                eventMap.put("deviceLevel", "" + ApplicationSupervisor.getInstance().getDeviceLevel2());

                HashMap<String, String> memoryInfo = collectMemoryInfo();
                if (memoryInfo != null) {
                    eventMap.putAll(memoryInfo);
                }
            } catch (Throwable e) {
                //ignore for robust perfection
            }


            return eventMap;
        }

        /**
         * The same values go out twice: under the shared name health_memory_stat, where the time
         * key tells samples apart, and under the tag-specific name. fullEventMap is a separate
         * copy so each call gets its own map object. Any exception is swallowed and never reaches
         * the main looper.
         */
        @Override
        public void run() {
            try {

                String eventName = getEventName();
                HashMap<String, String> eventMap = buildEventMap();

                Logger.verbose(TAG, "MemoryRunnable eventName: " + eventName + ", map:" + eventMap);

                //== Bi Report ==
                HashMap<String, String> fullEventMap = new HashMap<>();
                fullEventMap.putAll(eventMap);

                TrackUtil.trackEvent("health_memory_stat", eventMap);

                TrackUtil.trackEvent(eventName, fullEventMap);

            } catch (Throwable e) {
                //ignore for robust perfection
            }
        }
    }
}
