/*
 * Keeps the monitoring strategies as parsed objects, the device score and the device level, all
 * held in public fields of one shared instance. Construction calls loadStrategies, which reads
 * each strategy's JSON string from SharedPrefsConfig, parses it, and then works out the score and
 * level from a stored score, the SDK level and memory. onConfigUpdate writes remote configuration
 * strings back to the same preference keys. For some strategies it also parses the string and
 * replaces the live field through a Runnable posted to the main thread. The others change only in
 * storage until loadStrategies runs again. onDeviceLevelChanged stores a score that the next load
 * will read.
 */
package app.config3;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bralelix.turtle.base.pojo.ActivityManagerFixStrategy;
import com.bralelix.turtle.base.pojo.ActivityManagerProxyStrategy;
import com.bralelix.turtle.base.pojo.ActivityStackStrategy;
import com.bralelix.turtle.base.pojo.ActivityThreadHandlerStrategy;
import com.bralelix.turtle.base.pojo.AopStrategy;
import com.bralelix.turtle.base.pojo.CrashStrategy;
import com.bralelix.turtle.base.pojo.EmasStatStrategy;
import com.bralelix.turtle.base.pojo.LperfStatStrategy;
import com.bralelix.turtle.base.pojo.MemoryStrategy;
import com.bralelix.turtle.base.pojo.ThreadExceptionStrategy;
import com.bralelix.turtle.base.pojo.WindowCallbackFixStrategy;
import com.bralelix.turtle.base.pojo.WindowCallbackProxyStrategy;
import com.bralelix.turtle.base.pojo.YapFixConfig;
import com.bralelix.turtle.base.util.TraceTime;
import com.bralelix.turtle.base.util.YapTrackUtil;

import h.c.a.f.json.JsonUtil;
import app.log2.LogLevel2;
import app.util.Logger;
import app.util.StringUtils;
import app.config5.DebugConfig;
import app.config.strategy.CrashStrategyFactory;
import app.framework.monitor.config.trace.EventTracker;
import app.framework.monitor.config.trace.MemoryUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 监控策略管理类
 */
public class StrategyManager {

    /**
     * The field is volatile so that the double-checked locking in getInstance never hands another
     * thread a reference before the constructor, including its strategy load, has finished.
     */
    public static volatile StrategyManager instance = null;

    //原始线程异常策略
    public ThreadExceptionStrategy threadExceptionStrategy;

    //统计数据采集策略
    public EmasStatStrategy emasStatStrategy;

    //服务器获取配置信息
    public YapFixConfig yapFixConfig;

    //客户端策略
    public LperfStatStrategy lperfStatStrategy;

    //AOP策略
    public AopStrategy aopStrategy;

    //ActivityThread的Handler策略
    public ActivityThreadHandlerStrategy activityThreadHandlerStrategy;

    //Activity栈管理策略
    public ActivityStackStrategy activityStackStrategy;

    //AMS代理策略
    public ActivityManagerProxyStrategy activityManagerProxyStrategy;

    //AMS替换策略
    public ActivityManagerFixStrategy activityManagerFixStrategy;

    //WindowCallback代理
    public WindowCallbackProxyStrategy windowCallbackProxyStrategy;

    //WindowCallback替换
    public WindowCallbackFixStrategy windowCallbackFixStrategy;

    /**
     * Stays null when no parseable "memory_strategy" string is stored. onConfigUpdate can later
     * replace it on the main thread.
     */
    public MemoryStrategy memoryStrategy;
    //崩溃采集策略
    public CrashStrategy crashStrategy;

    /**
     * After loadStrategies this is either a stored score strictly between 0 and 100, the SDK-based
     * fallback, or a revised score taken from the SDK and memory table.
     */
    public float deviceScore;
    /**
     * 0 when the score is at least 80, 1 when it is at least 20, and 2 below that, so a lower
     * level means a higher score.
     */
    public int deviceLevel;

    /**
     * Field initializers run before the constructor body, so this flag is already set when the
     * constructor calls loadStrategies.
     */
    public boolean debugEnabled = DebugConfig.enabled;

    /**
     * Bound to the main Looper whatever thread builds the instance. The setter Runnables and the
     * tracking events therefore always run on the main thread.
     */
    public Handler mainHandler;

    /**
     * 构造方法
     */
    public StrategyManager() {
        // Must come before loadStrategies, which posts to this handler. Without it the yap event
        // post would throw inside the yap try block, and the device-score event post would reach
        // the outer catch.
        mainHandler = new Handler(Looper.getMainLooper());
        loadStrategies();
    }

    /**
     * Static setters that write the field on the given manager and return the value. In this class
     * they are called from Runnables that onConfigUpdate posts to mainHandler, so those field
     * writes happen on the main thread.
     */
    public static AopStrategy setAopStrategy(StrategyManager manager, AopStrategy aopStrategy) {
        manager.aopStrategy = aopStrategy;
        return aopStrategy;
    }

    /**
     * Same pattern: assigns the activity stack strategy and returns it. It is called from the
     * main-thread Runnable that onConfigUpdate posts for "memory_ac_strategy".
     */
    public static ActivityStackStrategy setActivityStackStrategy(StrategyManager manager,
                                                                 ActivityStackStrategy activityStackStrategy) {
        manager.activityStackStrategy = activityStackStrategy;
        return activityStackStrategy;
    }

    public static ActivityManagerFixStrategy setActivityManagerFixStrategy(StrategyManager manager,
                                                                           ActivityManagerFixStrategy activityManagerFixStrategy) {
        manager.activityManagerFixStrategy = activityManagerFixStrategy;
        return activityManagerFixStrategy;
    }

    public static WindowCallbackFixStrategy setWindowCallbackFixStrategy(StrategyManager manager,
                                                                         WindowCallbackFixStrategy windowCallbackFixStrategy) {
        manager.windowCallbackFixStrategy = windowCallbackFixStrategy;
        return windowCallbackFixStrategy;
    }

    public static MemoryStrategy setMemoryStrategy(StrategyManager manager, MemoryStrategy memoryStrategy) {
        manager.memoryStrategy = memoryStrategy;
        return memoryStrategy;
    }

    /**
     * 单例
     *
     * @return StrategyManager
     */
    public static StrategyManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance. Whichever
        // thread gets here first runs all the preference reads and JSON parsing of loadStrategies.
        if (instance == null) {
            synchronized (StrategyManager.class) {
                if (instance == null) {
                    // The constructor runs loadStrategies, so this line also does every preference
                    // read, the JSON parsing and the device-score work, and schedules the delayed
                    // tracking events.
                    instance = new StrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否开启了某一个hook
     *
     * @return boolean
     */
    public boolean isHookEnabled() {
        //控制开关开启的情况
        if (windowCallbackProxyStrategy != null
                && windowCallbackProxyStrategy.isSdkVersionEnabled(Build.VERSION.SDK_INT)) {
            // A window-callback proxy strategy that is present and enabled for the running SDK
            // level turns hooks on, whatever the log level or debug flag.
            return true;
        }
        // Otherwise hooks count as enabled only when the log level is not LEVEL_FULL and the
        // static DebugConfig.enabled is set. This reads the static flag directly rather than the
        // instance copy in debugEnabled.
        return LogLevel2.getCurrentLevel() != LogLevel2.LEVEL_FULL
                && DebugConfig.enabled;
    }

    public ActivityManagerFixStrategy getActivityManagerFixStrategy() {
        return activityManagerFixStrategy;
    }

    public ActivityManagerProxyStrategy getActivityManagerProxyStrategy() {
        return activityManagerProxyStrategy;
    }

    public ActivityStackStrategy getActivityStackStrategy() {
        return activityStackStrategy;
    }

    public ActivityThreadHandlerStrategy getActivityThreadHandlerStrategy() {
        return activityThreadHandlerStrategy;
    }

    public AopStrategy getAopStrategy() {
        return aopStrategy;
    }

    /**
     * loadStrategies already makes sure crashStrategy is set. The default built here covers the
     * case where the public field has since been set to null.
     */
    public CrashStrategy getCrashStrategy() {
        return crashStrategy == null
                ? CrashStrategy.buildDefaultCrashStrategy()
                : crashStrategy;
    }

    /**
     * Plain reads of fields that loadStrategies fills in. onDeviceLevelChanged does not change
     * them; it only stores a score for the next load.
     */
    public int getDeviceLevel() {
        return deviceLevel;
    }

    public float getDeviceScore() {
        return deviceScore;
    }

    public EmasStatStrategy getEmasStatStrategy() {
        return emasStatStrategy;
    }

    public LperfStatStrategy getLperfStatStrategy() {
        return lperfStatStrategy;
    }

    public MemoryStrategy getMemoryStrategy() {
        return memoryStrategy;
    }

    public ThreadExceptionStrategy getThreadExceptionStrategy() {
        return threadExceptionStrategy;
    }

    public YapFixConfig getYapFixConfig() {
        return yapFixConfig;
    }

    /**
     * 加载策略
     */
    public final void loadStrategies() {
        // Read once so that the fallback score table and the revision table both test the same SDK
        // level.
        final int kSDKVersion = Build.VERSION.SDK_INT;
        try {
            // timeRecord is null when debug is off. Each TraceTime.end call below sits under the
            // same flag, so it never receives that null.
            TraceTime.TimeRecord timeRecord = debugEnabled ? TraceTime.start("hookStrategy") : null;
            String strategyContent;

            // Each strategy is read from its own preference key, with "" as the default. An absent
            // key is therefore treated the same as an empty stored value.
            strategyContent = SharedPrefsConfig.getInstance().getString("hookStrategy", "");
            Logger.verbose("StrategyManager",
                    "hookInstrumentation hookStrategy: " + strategyContent);
            // An empty or missing string skips parsing, so the field keeps its current value,
            // which is null on the first load.
            if (!TextUtils.isEmpty(strategyContent)) {
                try {
                    // A parse that throws an Exception leaves the field unchanged. This block and
                    // the next three catch Exception only, so an Error thrown while parsing
                    // reaches the outer catch and skips every strategy and score step after it.
                    lperfStatStrategy = JsonUtil.parseObject(strategyContent, LperfStatStrategy.class);
                } catch (Exception e) {
                    if (debugEnabled) {
                        e.toString();
                    }
                }
            }
            if (debugEnabled) {
                TraceTime.end(timeRecord);
            }
            if (debugEnabled) {
                String message = "loadStrategy InstrumentationProxyStrategy: " + lperfStatStrategy;
            }


            /**yap config*/
            if (debugEnabled) {
                timeRecord = TraceTime.start("yapStrategy");
            }
            // The stored value is written by onConfigUpdate under the "yap_config" namespace, and
            // there it may have been set to "".
            strategyContent = SharedPrefsConfig.getInstance().getString("yap_config", "");
            Logger.verbose("StrategyManager",
                    "loadStrategy yapStrategy: " + strategyContent);
            if (!TextUtils.isEmpty(strategyContent)) {
                try {
                    yapFixConfig = JsonUtil.parseObject(strategyContent, YapFixConfig.class);
                    // The loaded event is posted only after the parse returns without throwing.
                    // The tracking call then runs on the main thread once the current main-thread
                    // work finishes.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            YapTrackUtil.trackYapConfigLoadedEvent();
                        }
                    });
                } catch (Exception e) {
                    if (debugEnabled) {
                        e.toString();
                    }
                }
            }
            if (debugEnabled) {
                String message = "loadStrategy mYapFixConfig: " + yapFixConfig;
            }
            if (debugEnabled) {
                TraceTime.end(timeRecord);
            }

            //emas
            if (debugEnabled) {
                timeRecord = TraceTime.start("emasStrategy");
            }
            // Reads the value that onConfigUpdate stores from the remote "emas_stat_strategy"
            // entry.
            strategyContent = SharedPrefsConfig.getInstance().getString("emasStatStrategy", "");
            if (!TextUtils.isEmpty(strategyContent)) {
                try {
                    emasStatStrategy = JsonUtil.parseObject(strategyContent, EmasStatStrategy.class);
                } catch (Exception e) {
                    if (debugEnabled) {
                        e.toString();
                    }
                }
            }
            if (debugEnabled) {
                TraceTime.end(timeRecord);
            }
            if (debugEnabled) {
                String message = "loadStrategy mEmasStatStrategy: " + emasStatStrategy;
            }


            /**thread strategy*/
            if (debugEnabled) {
                timeRecord = TraceTime.start("threadStrategy");
            }
            // The stored key matches the remote key, so onConfigUpdate saves it under the same
            // name it arrives with.
            strategyContent = SharedPrefsConfig.getInstance().getString("threadExceptionStrategy", "");
            if (!TextUtils.isEmpty(strategyContent)) {
                try {
                    threadExceptionStrategy = JsonUtil.parseObject(strategyContent, ThreadExceptionStrategy.class);
                } catch (Exception e) {
                    if (debugEnabled) {
                        e.toString();
                    }
                }
            }
            if (debugEnabled) {
                TraceTime.end(timeRecord);
            }


            /**aop strategy*/
            if (debugEnabled) {
                timeRecord = TraceTime.start("aopStrategy");
            }
            // From here on each parse catches Throwable. A failure in one of these strategies
            // leaves only that field unchanged and does not stop the rest of the load.
            strategyContent = SharedPrefsConfig.getInstance().getString("aopStrategy", "");
            if (!TextUtils.isEmpty(strategyContent)) {
                try {
                    aopStrategy = JsonUtil.parseObject(strategyContent, AopStrategy.class);
                } catch (Throwable e) {
                    if (debugEnabled) {
                        e.toString();
                    }
                }
            }
            if (debugEnabled) {
                TraceTime.end(timeRecord);
            }
            if (debugEnabled) {
                String message = "loadStrategy mAopFixStrategy: " + aopStrategy;
            }

            if (debugEnabled) {
                timeRecord = TraceTime.start("aTHandlerHookStrategy");
            }
            // onConfigUpdate only stores this strategy and never sets the field live, so this load
            // is the only place in the class that assigns it.
            strategyContent = SharedPrefsConfig.getInstance().getString("activitythread_handler_strategy", "");
            if (!TextUtils.isEmpty(strategyContent)) {
                try {
                    activityThreadHandlerStrategy = JsonUtil.parseObject(strategyContent, ActivityThreadHandlerStrategy.class);
                } catch (Throwable e) {
                    if (debugEnabled) {
                        e.toString();
                    }
                }
            }
            if (debugEnabled) {
                TraceTime.end(timeRecord);
            }
            if (debugEnabled) {
                String message = "loadStrategy ActivityThread$HProxyStrategy: " + activityThreadHandlerStrategy;
            }

            if (debugEnabled) {
                timeRecord = TraceTime.start("acStackStrategy");
            }
            // The "memory_ac_strategy" key feeds the activity stack strategy, not memoryStrategy,
            // which has its own "memory_strategy" key below.
            strategyContent = SharedPrefsConfig.getInstance().getString(
                    "memory_ac_strategy", "");
            if (!TextUtils.isEmpty(strategyContent)) {
                try {
                    activityStackStrategy = JsonUtil.parseObject(strategyContent, ActivityStackStrategy.class);
                } catch (Throwable e) {
                    if (debugEnabled) {
                        e.toString();
                    }
                }
            }
            if (debugEnabled) {
                TraceTime.end(timeRecord);
            }
            if (debugEnabled) {
                String message = "loadStrategy mActivityStackStrategy: " + activityStackStrategy;
            }

            if (debugEnabled) {
                timeRecord = TraceTime.start("activityManagerProxyStrategy");
            }
            // Like the ActivityThread handler strategy, the AMS proxy strategy is only stored by
            // onConfigUpdate and takes effect here.
            strategyContent = SharedPrefsConfig.getInstance().getString("activitymanager_proxy_strategy", "");
            if (!TextUtils.isEmpty(strategyContent)) {
                try {
                    activityManagerProxyStrategy = JsonUtil.parseObject(strategyContent, ActivityManagerProxyStrategy.class);
                } catch (Throwable e) {
                    if (debugEnabled) {
                        e.toString();
                    }
                }
            }
            if (debugEnabled) {
                TraceTime.end(timeRecord);
            }
            if (debugEnabled) {
                String message = "loadStrategy ActivityManagerProxyStrategy: " + activityManagerProxyStrategy;
            }

            if (debugEnabled) {
                timeRecord = TraceTime.start("activityManagerFixStrategy");
            }
            // onConfigUpdate also swaps this field live, so its value after a remote update can
            // differ from what is stored until the next load.
            strategyContent = SharedPrefsConfig.getInstance().getString("activitymanager_fix_strategy", "");
            if (!TextUtils.isEmpty(strategyContent)) {
                try {
                    activityManagerFixStrategy = JsonUtil.parseObject(strategyContent, ActivityManagerFixStrategy.class);
                } catch (Throwable e) {
                    if (debugEnabled) {
                        e.toString();
                    }
                }
            }
            if (debugEnabled) {
                TraceTime.end(timeRecord);
            }
            if (debugEnabled) {
                String message = "loadStrategy mActivityManagerFixStrategy: " + activityManagerFixStrategy;
            }

            if (debugEnabled) {
                timeRecord = TraceTime.start("windowCallbackProxyStrategy");
            }
            // This field decides the first branch of isHookEnabled. An update to it is stored only
            // and shows up after the next load.
            strategyContent = SharedPrefsConfig.getInstance().getString(
                    "windowcallback_proxy_strategy", "");
            if (!TextUtils.isEmpty(strategyContent)) {
                try {
                    windowCallbackProxyStrategy = JsonUtil.parseObject(strategyContent, WindowCallbackProxyStrategy.class);
                } catch (Throwable e) {
                    if (debugEnabled) {
                        e.toString();
                    }
                }
            }
            if (debugEnabled) {
                TraceTime.end(timeRecord);
            }
            if (debugEnabled) {
                String message = "loadStrategy WindowCallbackProxyStrategy: " + windowCallbackProxyStrategy;
            }

            if (debugEnabled) {
                timeRecord = TraceTime.start("windowCallbackFixStrategy");
            }
            // Also swapped live on the main thread by onConfigUpdate when a new string parses.
            strategyContent = SharedPrefsConfig.getInstance().getString("windowcallback_fix_strategy", "");
            if (!TextUtils.isEmpty(strategyContent)) {
                try {
                    windowCallbackFixStrategy = JsonUtil.parseObject(strategyContent, WindowCallbackFixStrategy.class);
                } catch (Throwable e) {
                    if (debugEnabled) {
                        e.toString();
                    }
                }
            }
            if (debugEnabled) {
                TraceTime.end(timeRecord);
            }
            if (debugEnabled) {
                String message = "loadStrategy mWindowCallbackFixStrategy: " + windowCallbackFixStrategy;
            }

            if (debugEnabled) {
                timeRecord = TraceTime.start("memoryStrategy");
            }
            // The stored string is also parsed and applied live by onConfigUpdate, which writes to
            // storage before it parses.
            strategyContent = SharedPrefsConfig.getInstance().getString("memory_strategy", "");
            if (!TextUtils.isEmpty(strategyContent)) {
                try {
                    memoryStrategy = JsonUtil.parseObject(strategyContent, MemoryStrategy.class);
                } catch (Throwable e) {
                    if (debugEnabled) {
                        e.toString();
                    }
                }
            }
            if (debugEnabled) {
                TraceTime.end(timeRecord);
            }
            if (debugEnabled) {
                String message = "loadStrategy mMemoryStrategy: " + memoryStrategy;
            }

            if (debugEnabled) {
                timeRecord = TraceTime.start("crashStrategy");
            }
            // The crash strategy is stored under "exceptionStrategy". Unlike the other parses, the
            // exception here is discarded whether or not debug is enabled.
            strategyContent = SharedPrefsConfig.getInstance().getString("exceptionStrategy", "");
            if (!TextUtils.isEmpty(strategyContent)){
                try {
                    crashStrategy = JsonUtil.parseObject(strategyContent, CrashStrategy.class);
                } catch (Throwable e) {
                    e.toString();
                }
            }
            //保证实例化
            if (null == crashStrategy) {
                // If nothing was stored or the parse failed, the factory supplies a strategy, so
                // after this line crashStrategy is not null for the rest of the load.
                crashStrategy = new CrashStrategyFactory().create();
            }
            if (debugEnabled) {
                TraceTime.end(timeRecord);
            }
            if (debugEnabled) {
                String message = "loadStrategy crashStrategy: " + crashStrategy;
            }

            // The fallback score rises with the SDK level: 4 up to LOLLIPOP_MR1, 9 for M, 14 up to
            // N_MR1, 19 up to O_MR1, 50 for P, 80 for Q, 95 for R, and 99 above R.
            float dScore = 0;
            if (debugEnabled) {
                timeRecord = TraceTime.start("deviceScore");
            }
            // dScore is an SDK-based fallback score, used only when no valid stored score exists.
            if (kSDKVersion <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Example: on SDK 22 with no stored score the fallback is 4. That gives level 2,
                // and the revision step leaves it alone because its SDK-22 rule needs a score of
                // at least 5.
                dScore = 4.0f;
            } else if (kSDKVersion <= Build.VERSION_CODES.M) {
                dScore = 9.0f;
            } else if (kSDKVersion <= Build.VERSION_CODES.N_MR1) {
                dScore = 14.0f;
            } else if (kSDKVersion <= Build.VERSION_CODES.O_MR1) {
                dScore = 19.0f;
            } else if (kSDKVersion <= Build.VERSION_CODES.P) {
                dScore = 50.0f;
            } else if (kSDKVersion <= Build.VERSION_CODES.Q) {
                dScore = 80.0f;
            } else if (kSDKVersion <= Build.VERSION_CODES.R) {
                dScore = 95.0f;
            } else {
                dScore = 99.0f;
            }

            // A failed read leaves deviceScore at its earlier value, which is then checked by the
            // same range test.
            try {
                // The default -1 marks "no stored score". It falls outside the accepted range, so
                // it always leads to the fallback.
                deviceScore = SharedPrefsConfig.getInstance().getFloat(
                        "t_device_score", -1.0f);
            } catch (Exception e) {
            }
            if (debugEnabled) {
                String message = "loadStrategy mDeviceScore:" + deviceScore + ", dScore:" + dScore;
            }
            String deviceScoreSrc = null;
            // Only scores strictly between 0 and 100 are kept. This is the same range
            // onDeviceLevelChanged checks before storing. Anything else, including the -1 default,
            // is replaced by dScore and tagged "ae" as its source.
            if (deviceScore <= 0 || deviceScore >= 100) {
                deviceScore = dScore;
                deviceScoreSrc = "ae";
            } else {
                deviceScoreSrc = "alihadeviceevaluator";
            }

            // Example: a stored score of 65 gives level 1. A fallback of 80 on SDK Q gives level
            // 0.
            if (deviceScore >= 80.0f) {
                deviceLevel = 0;
            } else if (deviceScore >= 20.0f) {
                deviceLevel = 1;
            } else {
                deviceLevel = 2;
            }

            // These copies feed the unrevised event. That event is posted only when no revision
            // happens, and in that case they match the final fields.
            final int currentLevel = deviceLevel;
            final float currentScore = deviceScore;
            final String fDeviceScoreSrc = deviceScoreSrc;
            // -1 means "no revision". The value is applied only when it ends up greater than 0.
            float ratedDeviceScore = -1.0f;
            // On SDK levels up to O_MR1 a score is capped just under a per-SDK limit. Example: SDK
            // 23 with a stored score of 60 meets the M rule (at least 10), so it is revised to 9,
            // which gives level 2.
            if (kSDKVersion <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (deviceScore >= 5) {
                    ratedDeviceScore = 4.0f;
                }
            } else if (kSDKVersion <= Build.VERSION_CODES.M) {
                if (deviceScore >= 10) {
                    ratedDeviceScore = 9.0f;
                }
            } else if (kSDKVersion <= Build.VERSION_CODES.N_MR1) {
                if (deviceScore >= 15) {
                    ratedDeviceScore = 14.0f;
                }
            } else if (kSDKVersion <= Build.VERSION_CODES.O_MR1) {
                if (deviceScore >= 20) {
                    ratedDeviceScore = 19.0f;
                }
            } else {
                // Above O_MR1 the cap depends on memory, not SDK level. Any failure to get the
                // context or memory figures is swallowed, and the score is then left unrevised.
                try {
                    Application ctx = AppContext.getInstance().getApplication();
                    long totalMem = MemoryUtil.getTotalMemory(ctx);

                    // Total-memory caps apply only at or below 510*1024 (522240). A non-positive
                    // reading skips this step. Example: a total of 300000 falls in the 384*1024
                    // band, so a score of 50 becomes 4.
                    if (totalMem > 0) {
                        if (totalMem <= 256 * 1024) {
                            if (deviceScore >= 3) {
                                ratedDeviceScore = 2.0f;
                            }
                        } else if (totalMem <= 384 * 1024) {
                            if (deviceScore >= 5) {
                                ratedDeviceScore = 4.0f;
                            }
                        } else if (totalMem <= 510 * 1024) {
                            if (deviceScore >= 10) {
                                ratedDeviceScore = 9.0f;
                            }
                        }
                    }

                    // The available-memory table is tried only when total memory produced no
                    // revision.
                    if (ratedDeviceScore <= 0) {
                        long avlMem = MemoryUtil.getAvailableMemory(ctx);
                        if (avlMem > 0) {
                            if (avlMem <= 512 * 1024) {
                                if (deviceScore >= 5) {
                                    ratedDeviceScore = 4.0f;
                                }
                            } else if (avlMem <= 1 * 1024 * 1024) {
                                if (deviceScore >= 10) {
                                    ratedDeviceScore = 9.0f;
                                }
                            } else if (avlMem <= 2 * 1024 * 1024) {
                                if (deviceScore >= 20) {
                                    ratedDeviceScore = 19.0f;
                                }
                            } else if (avlMem <= 3 * 1024 * 1024) {
                                if (deviceScore >= 30) {
                                    ratedDeviceScore = 29.0f;
                                }
                            } else if (avlMem <= 4 * 1024 * 1024) {
                                if (deviceScore >= 45) {
                                    ratedDeviceScore = 44.0f;
                                }
                            } else {
                                // Above 4*1024*1024 the rule reverses: a score of 40 or less is
                                // raised instead of capped. Example: an available figure of
                                // 7*1024*1024 with a fallback score of 30 takes the 8*1024*1024
                                // branch, so the score becomes 75 and the level 1.
                                if (deviceScore <= 40) {
                                    if (avlMem < 6 * 1024 * 1024) {
                                        ratedDeviceScore = 55.0f;
                                    } else if (avlMem < 8 * 1024 * 1024) {
                                        ratedDeviceScore = 75.0f;
                                    } else if (avlMem <= 10 * 1024 * 1024) {
                                        ratedDeviceScore = 88.0f;
                                    } else {
                                        ratedDeviceScore = 98.0f;
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                }
            }

            // A revision replaces deviceScore and works out deviceLevel again with the same 80/20
            // cut-offs used above.
            if (ratedDeviceScore > 0.0f) {
                deviceScore = ratedDeviceScore;
                if (ratedDeviceScore >= 80f) {
                    deviceLevel = 0;
                } else if (ratedDeviceScore >= 20f) {
                    deviceLevel = 1;
                } else {
                    deviceLevel = 2;
                }
                // Copies of the revised values for the delayed Runnable. This event carries no
                // source tag.
                final int fDeviceLevel = deviceLevel;
                final float fDeviceScore = ratedDeviceScore;
                if (debugEnabled) {
                    String message = "loadStrategy final revised deviceScore:" + deviceScore + ", deviceLevel:" + deviceLevel;
                }
                // Both events are sent 10 * 1000 ms (10 seconds) after loading, on the main
                // thread. A failure inside the tracking call is swallowed.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HashMap<String, String> argsMap = new HashMap<>();
                            argsMap.put("deviceScore", "" + fDeviceScore);
                            argsMap.put("deviceLevel", "" + fDeviceLevel);
                            EventTracker.track("device_revised_rate_event", argsMap);
                        } catch (Throwable t) {
                        }
                    }
                }, 10 * 1000);
            } else {
                if (debugEnabled) {
                    String message = "loadStrategy final deviceScore:" + deviceScore + ", deviceLevel:" + deviceLevel;
                }

                // The unrevised event also records whether the score came from storage or from the
                // "ae" fallback.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HashMap<String, String> argsMap = new HashMap<>();
                            argsMap.put("deviceScore", "" + currentScore);
                            argsMap.put("deviceScoreSrc", fDeviceScoreSrc);
                            argsMap.put("deviceLevel", "" + currentLevel);
                            EventTracker.track("device_rate_event", argsMap);
                        } catch (Throwable t) {
                        }
                    }
                }, 10 * 1000);
            }
            // Closes the "deviceScore" timing, which covers the fallback table, the stored-score
            // read, the revision and the event scheduling.
            if (debugEnabled) {
                TraceTime.end(timeRecord);
            }
        } catch (Throwable e) {
            // Any Throwable that gets past the inner catches stops the load. Fields already
            // assigned keep their values, and later ones stay as they were.
            if (debugEnabled) {
                e.toString();
            }
        }
    }

    /**
     * 配置文件更新回调
     *
     * @param nameSpace  命名空间
     * @param configMaps 更新的内容
     */
    public void onConfigUpdate(String nameSpace, Map<String, String> configMaps) {
        // Only the "yap_config" and "remote_app_config" namespaces are handled; others are
        // ignored. The whole body sits in a catch that swallows everything, so a failure partway
        // leaves earlier keys stored and later ones untouched.
        try {
            if (debugEnabled) {
                String message = "onConfigUpdate nameSpace: " + nameSpace + "configMaps: " + configMaps;
            }

            /** yap config*/
            if ("yap_config".equals(nameSpace) && configMaps != null) {
                // The value inside the "yap_config" namespace is read under the same "yap_config"
                // name.
                String yapConfig = configMaps.get("yap_config");
                if (debugEnabled) {
                    String message = "onConfigUpdate yap config: " + yapConfig;
                }
                // A missing value is turned into "" and still stored, so the next loadStrategies
                // finds an empty string and does not parse one. The yapFixConfig already held in
                // memory is not cleared.
                if (yapConfig == null) {
                    yapConfig = "";
                }
                SharedPrefsConfig.getInstance()
                        .putString("yap_config", yapConfig);
                // Parsing happens only for a non-empty string. Unlike the load path, this sets the
                // field on the calling thread, not through mainHandler.
                if (!TextUtils.isEmpty(yapConfig)) {
                    try {
                        yapFixConfig = JsonUtil.parseObject(yapConfig, YapFixConfig.class);
                        // A separate "real loaded" event is posted here, so a remote update can be
                        // told apart from the event raised when loading from storage.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                YapTrackUtil.trackYapConfigRealLoadedEvent();
                            }
                        });
                    } catch (Exception e) {
                        if (debugEnabled) {
                            e.toString();
                        }
                    }
                }
            }

            // Each entry below is handled only when its string is non-empty. A missing or empty
            // entry keeps the value already stored, so this namespace cannot clear a strategy.
            if (StringUtils.equals("remote_app_config", nameSpace)
                    && configMaps != null) {

                /**
                 * lperf stat strategy
                 */
                String hookStrategy = configMaps.get("lperf_stat_strategy");

                //更新本地保存的内容
                if (!TextUtils.isEmpty(hookStrategy)) {
                    if (debugEnabled) {
                        String message = "onConfigUpdate InstrumentationProxyStrategy: " + hookStrategy;
                    }
                    // The remote "lperf_stat_strategy" entry is stored under "hookStrategy", the
                    // key loadStrategies reads for lperfStatStrategy. The live field does not
                    // change here.
                    SharedPrefsConfig.getInstance().putString("hookStrategy", hookStrategy);
                }

                /**
                 * emas stat strategy
                 */
                String emasStatStrategy = configMaps.get("emas_stat_strategy");
                //更新本地保存的内容
                if (!TextUtils.isEmpty(emasStatStrategy)) {
                    if (debugEnabled) {
                        String message = "onConfigUpdate emasStatStrategy: " + emasStatStrategy;
                    }
                    // Stored only. emasStatStrategy picks up the new value the next time
                    // loadStrategies runs.
                    SharedPrefsConfig.getInstance().putString("emasStatStrategy",
                            emasStatStrategy);
                }

                /**
                 * thread strategy
                 */
                String threadStrategy = configMaps.get("threadExceptionStrategy");
                //更新本地保存的内容
                if (!TextUtils.isEmpty(threadStrategy)) {
                    if (debugEnabled) {
                        String message = "onConfigUpdate threadStrategy: " + threadStrategy;
                    }
                    SharedPrefsConfig.getInstance().putString("threadExceptionStrategy",
                            threadStrategy);
                }


                /**
                 * aop strategy
                 */
                String aopString = configMaps.get("aopStrategy");
                // The AOP strategy is both applied live and stored. The local variable here
                // shadows the field of the same name.
                if (!TextUtils.isEmpty(aopString)) {
                    if (debugEnabled) {
                        String message = "onConfigUpdate aopFixStrategy: " + aopString;
                    }

                    AopStrategy aopStrategy = null;
                    try {
                        aopStrategy = JsonUtil.parseObject(aopString, AopStrategy.class);
                    } catch (Throwable e) {
                    }
                    // A parse failure skips the live swap but still stores the raw string below.
                    // The next loadStrategies will then fail the same parse and keep aopStrategy
                    // as it was.
                    if (null != aopStrategy) {
                        final AopStrategy fLaunchStrategy = aopStrategy;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setAopStrategy(StrategyManager.this, fLaunchStrategy);
                            }
                        });

                        if (debugEnabled) {
                            String message = "onConfigUpdate aopStrategy: " + aopStrategy;
                        }
                    }
                    // Storing happens after the swap is posted. Storage is therefore updated right
                    // away, while the field changes when the main thread runs the Runnable.
                    SharedPrefsConfig.getInstance().putString("aopStrategy", aopString);
                }

                /**
                 * ActivityThread Handler Hook Strategy
                 */
                String hProxyStrategy = configMaps.get("activitythread_handler_strategy");
                //更新本地保存的内容
                if (!TextUtils.isEmpty(hProxyStrategy)) {
                    if (debugEnabled) {
                        String message = "onConfigUpdate ActivityThread$HProxyStratety: " + hProxyStrategy;
                    }
                    // Stored only. activityThreadHandlerStrategy changes only when loadStrategies
                    // runs again.
                    SharedPrefsConfig.getInstance().putString("activitythread_handler_strategy",
                            hProxyStrategy);
                }

                /**
                 * ac stack strategy
                 */
                String acStackString = configMaps.get("memory_ac_strategy");
                // "memory_ac_strategy" drives the activity stack strategy, following the same
                // parse, post and store order as the AOP entry.
                if (!TextUtils.isEmpty(acStackString)) {
                    if (debugEnabled) {
                        String message = "onConfigUpdate acStackStrategy: " + acStackString;
                    }
                    ActivityStackStrategy activityStackStrategy;
                    try {
                        activityStackStrategy = JsonUtil.parseObject(acStackString, ActivityStackStrategy.class);
                    } catch (Throwable e) {
                        activityStackStrategy = null;
                    }
                    if (null != activityStackStrategy) {
                        final ActivityStackStrategy finalActivityStackStrategy = activityStackStrategy;
                        // The field changes on the main thread, so code reading
                        // activityStackStrategy on another thread right after this method returns
                        // may still see the old value.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setActivityStackStrategy(StrategyManager.this,
                                        finalActivityStackStrategy);
                            }
                        });

                        if (debugEnabled) {
                            String message = "onConfigUpdate mActivityStackStrategy: " + activityStackStrategy;
                        }
                    }
                    SharedPrefsConfig.getInstance().putString("memory_ac_strategy",
                            acStackString);
                }

                /**
                 * AMS Proxy Strategy
                 */
                String amsProxyString = configMaps.get("activitymanager_proxy_strategy");
                //更新本地保存的内容
                if (!TextUtils.isEmpty(amsProxyString)) {
                    if (debugEnabled) {
                        String message = "onConfigUpdate ActivityManagerProxyStrategy: " + amsProxyString;
                    }
                    // Stored only, like the window-callback proxy entry further down.
                    SharedPrefsConfig.getInstance().putString("activitymanager_proxy_strategy",
                            amsProxyString);
                }

                /**
                 * AMS Fix Strategy
                 */
                String amsFixString = configMaps.get("activitymanager_fix_strategy");
                //更新本地保存的内容
                if (!TextUtils.isEmpty(amsFixString)) {
                    if (debugEnabled) {
                        String message = "onConfigUpdate activityManagerFixStrategy: " + amsFixString;
                    }
                    ActivityManagerFixStrategy activityManagerFixStrategy;
                    try {
                        activityManagerFixStrategy = JsonUtil.parseObject(amsFixString, ActivityManagerFixStrategy.class);
                    } catch (Throwable e) {
                        activityManagerFixStrategy = null;
                    }
                    // The AMS fix strategy is swapped on the main thread only when the string
                    // parses to a non-null object. The raw string is stored either way.
                    if (null != activityManagerFixStrategy) {
                        final ActivityManagerFixStrategy finalActivityManagerFixStrategy = activityManagerFixStrategy;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setActivityManagerFixStrategy(StrategyManager.this,
                                        finalActivityManagerFixStrategy);
                            }
                        });

                        if (debugEnabled) {
                            String message = "onConfigUpdate activityManagerFixStrategy: " + activityManagerFixStrategy;
                        }
                    }
                    SharedPrefsConfig.getInstance().putString("activitymanager_fix_strategy",
                            amsFixString);
                }

                /**
                 * WindowCallback Proxy Strategy
                 */
                String windowCallbackProxyString = configMaps.get("windowcallback_proxy_strategy");
                //更新本地保存的内容
                if (!TextUtils.isEmpty(windowCallbackProxyString)) {
                    if (debugEnabled) {
                        String message = "onConfigUpdate WindowCallbackProxyStrategy: " + windowCallbackProxyString;
                    }
                    // Stored only. isHookEnabled keeps using the old windowCallbackProxyStrategy
                    // until loadStrategies runs again.
                    SharedPrefsConfig.getInstance().putString(
                            "windowcallback_proxy_strategy", windowCallbackProxyString);
                }

                /**
                 * WindowCallback Fix Strategy
                 */
                String windowFixString = configMaps.get("windowcallback_fix_strategy");
                //更新本地保存的内容
                if (!TextUtils.isEmpty(windowFixString)) {
                    if (debugEnabled) {
                        String message = "onConfigUpdate windowCallbackFixStrategy: " + windowFixString;
                    }
                    WindowCallbackFixStrategy windowCallbackFixStrategy;
                    try {
                        windowCallbackFixStrategy = JsonUtil.parseObject(windowFixString, WindowCallbackFixStrategy.class);
                    } catch (Throwable e) {
                        windowCallbackFixStrategy = null;
                    }
                    // Same parse, post and store sequence as the other live-applied strategies. A
                    // string that fails to parse is still stored.
                    if (null != windowCallbackFixStrategy) {
                        final WindowCallbackFixStrategy finalWindowCallbackFixStrategy = windowCallbackFixStrategy;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setWindowCallbackFixStrategy(StrategyManager.this,
                                        finalWindowCallbackFixStrategy);
                            }
                        });

                        if (debugEnabled) {
                            String message = "onConfigUpdate windowCallbackFixStrategy: " + windowCallbackFixStrategy;
                        }
                    }
                    SharedPrefsConfig.getInstance().putString(
                            "windowcallback_fix_strategy", windowFixString);
                }

                String memoryStrategyString = configMaps.get("memory_strategy");
                if (!TextUtils.isEmpty(memoryStrategyString)) {
                    // Unlike the other live-applied entries, the memory strategy is written to
                    // storage before parsing. A later throw in the parse is caught just below, so
                    // the stored value is kept either way.
                    SharedPrefsConfig.getInstance().putString("memory_strategy", memoryStrategyString);
                    MemoryStrategy memoryStrategy = null;
                    try {
                        memoryStrategy = JsonUtil.parseObject(memoryStrategyString, MemoryStrategy.class);
                    } catch (Throwable e) {
                    }
                    if (null != memoryStrategy) {
                        final MemoryStrategy finalMemoryStrategy = memoryStrategy;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setMemoryStrategy(StrategyManager.this, finalMemoryStrategy);
                            }
                        });

                        if (debugEnabled) {
                            String message = "onConfigUpdate memoryStrategy: " + memoryStrategy;
                        }
                    }
                }

                // The crash strategy is stored only. Until loadStrategies runs again,
                // getCrashStrategy keeps returning the one already loaded or built by the factory.
                String crashStrategy = configMaps.get("exceptionStrategy");
                if (!TextUtils.isEmpty(crashStrategy)){
                    if (debugEnabled) {
                        String message = "onConfigUpdate crashStrategy: " + crashStrategy;
                    }
                    // Stored under "exceptionStrategy", the key loadStrategies reads before
                    // falling back to CrashStrategyFactory.
                    SharedPrefsConfig.getInstance().putString("exceptionStrategy", crashStrategy);
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * The deviceLevel argument is not stored. The next loadStrategies works the level out again
     * from the stored score.
     */
    public void onDeviceLevelChanged(int deviceLevel, float deviceScore) {
        if (debugEnabled) {
            String message = "onDeviceLevelChanged deviceLevel: " + deviceLevel + ", deviceScore: " + deviceScore;
        }
        // Only scores strictly between 0 and 100 are stored, the same range loadStrategies
        // accepts. Example: 100 returns here, while 99.5 is saved.
        if (deviceScore <= 0f || deviceScore >= 100f) {
            return;
        }
        try {
            // Writes only the preference. deviceScore and deviceLevel in memory stay as they are
            // until loadStrategies runs again, and a failed write is swallowed.
            SharedPrefsConfig.getInstance().putFloat(
                    "t_device_score", deviceScore);
            if (debugEnabled) {
                String message = "onDeviceLevelChanged save deviceScore: " + deviceScore;
            }
        } catch (Throwable t) {
        }
    }

}
