/*
 * Tracks whether the app is in the foreground and keeps a list of supervised activities. It trims
 * that list when the app goes to the background or when the system reports memory pressure. On
 * creation it reads a device score and level from Tshell and subscribes to the remote_app_config
 * namespace, passing updates on to Tshell. Both trimming paths walk the same chain of switches,
 * from Tshell's MemoryStrategy down to a DeviceStrategy chosen by the device score. They then hand
 * that strategy to recycleActivities, which finishes the oldest activities beyond the allowed size
 * and may post an image cache release. Stack size and each recycling step are reported as tracking
 * events.
 */
package app.crash.report;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bralelix.common.util.TimeTracer;
import com.bralelix.framework.crashreporter.BaseSupervisorActivity;
import com.bralelix.framework.crashreporter.pojo.DiskSupervisor;
import com.bralelix.service.app.BaseApplication;
import com.bralelix.turtle.Tshell;
import com.bralelix.turtle.base.pojo.MemoryStrategy;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import app.base.AppGlobals;
import app.image.base.ImageManager;
import app.device.DeviceIdProvider;
import app.track.util.TrackUtil;
import app.util.Logger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Manage application stack.
 */

public class ApplicationSupervisor implements BaseApplication.AppCallback {

    /**
     * Shared instance, created lazily by getInstance. It is volatile so that the double-checked
     * lock publishes a fully constructed object.
     */
    public static volatile ApplicationSupervisor instance;
    /**
     * Bound to the main looper, so the background work posted from onAppBackground and the image
     * recycle task both run on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    // whether app is in foreground.
    public boolean foreground;
    /**
     * Read by both trimming paths. recycleActivities treats index 0 as the oldest entry and
     * finishes activities from there upward.
     */
    public ArrayList<BaseSupervisorActivity> activityStack = new ArrayList<>();
    /**
     * Class name of the home activity. While it is empty, no activity is protected from recycling.
     */
    public String mainActivityName = "";
    //标识是否已经从OrangeConfig读取过配置.
    public boolean configLoaded = false;

    /**
     * Stays 0, and deviceLevel stays -1, if the Tshell lookups in the constructor throw.
     */
    public float deviceScore = 0;
    public int deviceLevel = -1;

    public ApplicationSupervisor() {
        try {
            deviceScore = Tshell.getInstance().getDeviceScore();
            deviceLevel = Tshell.getInstance().getDeviceLevel();

            OrangeConfig.getInstance().getConfigs("remote_app_config");

            // configListener is an instance field, and Java runs all field initializers before the
            // constructor body. It is therefore already set here, even though it is declared
            // further down.
            OrangeConfig.getInstance().registerListener(new String[]{"remote_app_config"},
                configListener, true);
        } catch (Throwable e) {
            // Any failure is only logged, which leaves the instance usable with its default device
            // values.
            Logger.fatal("Route.ApplicationSupervisor","ApplicationSupervisor constructor occur error",e);
        }
    }

    /**
     * The unsynchronized check avoids taking the lock once the instance exists. The second check,
     * under the lock, stops two threads that both saw null from each creating an instance.
     */
    public static ApplicationSupervisor getInstance() {
        if (instance == null) {
            synchronized (ApplicationSupervisor.class) {
                if (instance == null) {
                    instance = new ApplicationSupervisor();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAppBackground(final Application app) {
        // Set at once on the calling thread, while the stack trimming is deferred to the main
        // thread.
        foreground = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Activity trimming runs before DiskSupervisor is told that the app has gone to
                // the background.
                handleEnterBackground(app);
                DiskSupervisor.getInstance(app.getApplicationContext()).onApplicationEnterBackground(app);
            }
        });
    }


    @Override
    public void onAppForeground(Application app) {
        foreground = true;
    }

    /**
     * check whether application is in foreground.
     */
    public boolean isForeground() {
        return foreground;
    }

    /**
     * Clean up Activities when app is running in background.
     *
     * @param app instance of Application
     */
    public final void handleEnterBackground(Application app) {
        // Every failure in this method is swallowed, so a background transition cannot throw out
        // of it.
        try {
            ArrayList<BaseSupervisorActivity> supervisorActivities = activityStack;
            int size = 0;
            if (supervisorActivities != null) {
                size = supervisorActivities.size();
                // The stack size, its description and the device id are tracked even when the
                // stack is empty, in which case size is reported as 0.
                HashMap<String, String> map = new HashMap<>();
                map.put("size", "" + size);
                String stackDescription = describeStack(supervisorActivities);
                map.put("stack", stackDescription);
                map.put("utdid", DeviceIdProvider.getUtdid(app));
                Logger.verbose("Route.ApplicationSupervisor", "onApplicationEnterBackground " +
                    "current activity stack size: " + size + ", stack: " + stackDescription);

                TrackUtil.trackEvent("app_ac_stack_size", map);
            }

            MemoryStrategy memoryStrategy = Tshell.getInstance().getMemoryStrategy();

            // Recycling needs a non-empty stack and a MemoryStrategy from Tshell, and then every
            // nested switch must be on. Wherever the chain stops, only the reason is logged.
            if (supervisorActivities != null && supervisorActivities.size() > 0 && memoryStrategy != null) {
                if (memoryStrategy.isEnabled()) {
                    Logger.verbose("Route.ApplicationSupervisor", "onBackgroundMemoryStrategy master switch is on");
                    MemoryStrategy.BgStrategy bgStrategy = memoryStrategy.getBgStrategy();
                    if (bgStrategy != null && bgStrategy.isEnabled()) {
                        Logger.verbose("Route.ApplicationSupervisor", "onBackgroundMemoryStrategy BgStrategy switch is on");
                        // The float score is truncated to an int and mapped to a device rate, and
                        // that rate selects the DeviceStrategy used for background trimming.
                        int score = getDeviceScore2();
                        String deviceRate = memoryStrategy.getDeviceRate(score);
                        Logger.verbose("Route.ApplicationSupervisor", "onBackgroundMemoryStrategy score: " + score + ", deviceRate:" + deviceRate);
                        MemoryStrategy.DeviceStrategy deviceStrategy = bgStrategy.getDeviceStrategy(deviceRate);
                        Logger.verbose("Route.ApplicationSupervisor", "onBackgroundMemoryStrategy deviceStrategy: " + deviceStrategy);
                        if (deviceStrategy != null) {
                            if (deviceStrategy.isEnabled()) {
                                Logger.verbose("Route.ApplicationSupervisor", "onBackgroundMemoryStrategy DeviceStrategy switch is on");
                                // ms_bg_recycle is the event name that recycleActivities reports
                                // for each activity it finishes on this path.
                                recycleActivities("onBackgroundMemoryStrategy", deviceStrategy, supervisorActivities, "ms_bg_recycle");
                            } else {
                                Logger.verbose("Route.ApplicationSupervisor", "onBackgroundMemoryStrategy DeviceStrategy switch is off");
                            }
                        } else {
                            Logger.verbose("Route.ApplicationSupervisor", "onBackgroundMemoryStrategy no DeviceStrategy config for " + deviceRate);
                        }
                    } else {
                        Logger.verbose("Route.ApplicationSupervisor", "onBackgroundMemoryStrategy BgStrategy switch is off");
                    }
                } else {
                    Logger.verbose("Route.ApplicationSupervisor", "onBackgroundMemoryStrategy master switch is off");
                }

            } else {
                Logger.verbose("Route.ApplicationSupervisor", "onBackgroundMemoryStrategy does not meet the recycling conditions, memoryStrategy: " + memoryStrategy);
            }
        } catch (Throwable throwable) {
        }
    }

    public void handleTrimMemory(int level) {
        try {
            // Each of the seven known trim levels becomes its constant's name. trimMemoryStrategy
            // uses that name both as the config key for the level and as the name of its tracking
            // event. Any other level is only logged.
            switch (level) {
                case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE: {
                    Logger.verbose("Route.ApplicationSupervisor", "onTrimMemory TRIM_MEMORY_RUNNING_MODERATE");
                    trimMemoryStrategy("TRIM_MEMORY_RUNNING_MODERATE");
                    break;
                }
                case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW: {
                    Logger.verbose("Route.ApplicationSupervisor", "onTrimMemory TRIM_MEMORY_RUNNING_LOW");
                    trimMemoryStrategy("TRIM_MEMORY_RUNNING_LOW");
                    break;
                }
                case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL: {
                    Logger.verbose("Route.ApplicationSupervisor", "onTrimMemory TRIM_MEMORY_RUNNING_CRITICAL");
                    trimMemoryStrategy("TRIM_MEMORY_RUNNING_CRITICAL");
                    break;
                }
                case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN: {
                    Logger.verbose("Route.ApplicationSupervisor", "onTrimMemory TRIM_MEMORY_UI_HIDDEN");
                    trimMemoryStrategy("TRIM_MEMORY_UI_HIDDEN");
                    break;
                }
                case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND: {
                    Logger.verbose("Route.ApplicationSupervisor", "onTrimMemory TRIM_MEMORY_BACKGROUND");
                    trimMemoryStrategy("TRIM_MEMORY_BACKGROUND");
                    break;
                }
                case ComponentCallbacks2.TRIM_MEMORY_MODERATE: {
                    Logger.verbose("Route.ApplicationSupervisor", "onTrimMemory TRIM_MEMORY_MODERATE");
                    trimMemoryStrategy("TRIM_MEMORY_MODERATE");
                    break;
                }
                case ComponentCallbacks2.TRIM_MEMORY_COMPLETE: {
                    Logger.verbose("Route.ApplicationSupervisor", "onTrimMemory TRIM_MEMORY_COMPLETE");
                    trimMemoryStrategy("TRIM_MEMORY_COMPLETE");
                    break;
                }
                default: {
                    Logger.verbose("Route.ApplicationSupervisor", "onTrimMemory level:" + level);
                    break;
                }
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Follows the same switch chain as handleEnterBackground, with one extra step. The level name
     * picks a MemoryLevelStrategy, and the DeviceStrategy is then looked up from that level
     * strategy together with the device rate.
     */
    public final void trimMemoryStrategy(final String level) {
        try {
            ArrayList<BaseSupervisorActivity> supervisorActivities = activityStack;
            MemoryStrategy memoryStrategy = Tshell.getInstance().getMemoryStrategy();

            if (supervisorActivities != null && supervisorActivities.size() > 0 && memoryStrategy != null) {
                if (memoryStrategy.isEnabled()) {
                    Logger.verbose("Route.ApplicationSupervisor", "onTrimMemoryStrategy master switch is on");
                    MemoryStrategy.MemoryTrimStrategy memoryTrimStrategy = memoryStrategy.getMemoryTrimStrategy();
                    if (memoryTrimStrategy != null && memoryTrimStrategy.isEnabled()) {
                        Logger.verbose("Route.ApplicationSupervisor", "onTrimMemoryStrategy MemoryTrimStrategy switch is on");
                        int score = getDeviceScore2();
                        String deviceRate = memoryStrategy.getDeviceRate(score);
                        Logger.verbose("Route.ApplicationSupervisor", "onTrimMemoryStrategy score: " + score + ", deviceRate:" + deviceRate);
                        MemoryStrategy.MemoryLevelStrategy memoryLevelStrategy = memoryTrimStrategy.getMemoryLevelStrategy(level);
                        if (memoryLevelStrategy != null) {
                            if (memoryLevelStrategy.isEnabled()) {
                                Logger.verbose("Route.ApplicationSupervisor", "onTrimMemoryStrategy memoryLevelStrategy switch is on");
                                MemoryStrategy.DeviceStrategy deviceStrategy = memoryTrimStrategy.getDeviceStrategy(memoryLevelStrategy, deviceRate);
                                Logger.verbose("Route.ApplicationSupervisor", "onTrimMemoryStrategy deviceStrategy: " + deviceStrategy);
                                if (deviceStrategy != null) {
                                    if (deviceStrategy.isEnabled()) {
                                        Logger.verbose("Route.ApplicationSupervisor", "onTrimMemoryStrategy DeviceStrategy switch is on");
                                        // Activities finished on this path are reported under
                                        // ms_mt_recycle.
                                        recycleActivities("onTrimMemoryStrategy", deviceStrategy, supervisorActivities, "ms_mt_recycle");
                                    } else {
                                        Logger.verbose("Route.ApplicationSupervisor", "onTrimMemoryStrategy DeviceStrategy switch is off");
                                    }
                                } else {
                                    Logger.verbose("Route.ApplicationSupervisor", "onTrimMemoryStrategy no DeviceStrategy config for " + deviceRate);
                                }
                            } else {
                                Logger.verbose("Route.ApplicationSupervisor", "onTrimMemoryStrategy memoryLevelStrategy switch is off");
                            }
                        } else {
                            Logger.verbose("Route.ApplicationSupervisor", "onTrimMemoryStrategy no MemoryLevelStrategy config for " + level);
                        }
                    } else {
                        Logger.verbose("Route.ApplicationSupervisor", "onTrimMemoryStrategy MemoryTrimStrategy switch is off");
                    }
                } else {
                    Logger.verbose("Route.ApplicationSupervisor", "onTrimMemoryStrategy master switch is off");
                }
            } else {
                Logger.verbose("Route.ApplicationSupervisor", "onTrimMemoryStrategy does not meet the recycling conditions, memoryStrategy: " + memoryStrategy);
            }

            // The level event is sent whether or not anything was recycled, but it is skipped if
            // an earlier step threw.
            HashMap<String, String> map = new HashMap<>();
            map.put("utdid", DeviceIdProvider.getUtdid(AppGlobals.getAppContext()));

            TrackUtil.trackEvent(level, map);
        } catch (Throwable e) {
        }
    }

    /**
     * Does nothing when either argument is null, and swallows any error raised inside.
     */
    public final void recycleActivities(String logTag, MemoryStrategy.DeviceStrategy deviceStrategy, ArrayList<BaseSupervisorActivity> activities, String event) {
        if (activities == null || deviceStrategy == null) {
            return;
        }
        try {
            int size = activities.size();
            int maxStackSize = deviceStrategy.getSize();
            Logger.verbose("Route.ApplicationSupervisor", logTag + " size: " + size + " maxStackSize: " + maxStackSize);
            // The oldest activity to destroy.
            if (size > maxStackSize) {
                // Visits the first size minus maxStackSize entries; with 7 activities and a limit
                // of 4, indices 0, 1 and 2 are visited. The list is not changed here, so size and
                // indices stay stable during the loop. A protected home activity, or one already
                // finishing, uses up its slot without another activity being finished in its
                // place.
                for (int i = 0; i < size - maxStackSize; i++) {
                    BaseSupervisorActivity activity = activities.get(i);
                    String activityName = activity.getClass().getName();
                    // the home page is only recycled when home recycling is on.
                    if (!TextUtils.isEmpty(mainActivityName) && mainActivityName.equals(activityName)) {
                        boolean homeRecycle = deviceStrategy.isHomeRecycle();
                        if (homeRecycle) {
                            if (activity != null && !activity.isFinishing()) {
                                Logger.verbose("Route.ApplicationSupervisor", logTag + " finish activity " + activity.getInstanceTag());
                                // finish() only asks the activity to close and leaves it in the
                                // list, so the stack description tracked just below still includes
                                // it.
                                activity.finish();

                                HashMap<String, String> map = new HashMap<>();
                                map.put("size", "" + size);
                                String stackDescription = describeStack(activities);
                                map.put("stack", stackDescription);

                                HashMap<String, String> addition = new HashMap<>();
                                addition.putAll(map);

                                Logger.verbose("Route.ApplicationSupervisor", logTag + " current activity stack size: " + size + ", stack: " + stackDescription);
                                TrackUtil.trackEvent(event, map);
                                // Both events carry the same size and stack fields: one is sent
                                // under the path-specific name and one under the shared recycle
                                // event.
                                TrackUtil.trackEvent("ms_recycle_event", addition);
                            } else {
                                Logger.verbose("Route.ApplicationSupervisor", logTag + " activity " + activity.getInstanceTag() + " in finishing state");
                            }
                        } else {
                            Logger.verbose("Route.ApplicationSupervisor", logTag + " activity: " + activity.getInstanceTag() + " is MainActivity, ignored");
                        }
                    } else {
                        if (activity != null && !activity.isFinishing()) {
                            Logger.verbose("Route.ApplicationSupervisor", logTag + " finish activity " + activity.getInstanceTag());
                            // Finishes and reports in the same way as the home case, for any
                            // activity that is not the home one.
                            activity.finish();

                            HashMap<String, String> map = new HashMap<>();
                            map.put("size", "" + size);
                            String stackDescription = describeStack(activities);
                            map.put("stack", stackDescription);

                            HashMap<String, String> addition = new HashMap<>();
                            addition.putAll(map);

                            Logger.verbose("Route.ApplicationSupervisor", logTag + " current activity stack size: " + size + ", stack: " + stackDescription);
                            TrackUtil.trackEvent(event, map);
                            TrackUtil.trackEvent("ms_recycle_event", addition);
                        } else {
                            Logger.verbose("Route.ApplicationSupervisor", logTag + " activity " + activity.getInstanceTag() + " in finishing state");
                        }
                    }
                }
            }

            // Checked even when the stack was within the limit, so images can be released without
            // any activity being finished.
            boolean imageRecycle = deviceStrategy.isImageRecycle();
            if (imageRecycle) {
                Logger.verbose("Route.ApplicationSupervisor", logTag + " image recycle switch is on");
                // Removing the task before posting it keeps at most one image task pending, so
                // several recycling calls in a row release images once.
                mainHandler.removeCallbacks(imageRecycleTask);
                mainHandler.post(imageRecycleTask);
            } else {
                Logger.verbose("Route.ApplicationSupervisor", logTag + " image recycle switch is off");
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Runs on the main thread through mainHandler. It asks ImageManager to release memory and then
     * reports two events with empty payloads.
     */
    public Runnable imageRecycleTask = new Runnable() {
        @Override
        public void run() {
            try {
                ImageManager.getInstance(AppGlobals.getAppContext()).onLowMemory2();
                Logger.verbose("Route.ApplicationSupervisor", "image recycle finished");

                HashMap<String, String> map = new HashMap<>();
                HashMap<String, String> addition = new HashMap<>();
                TrackUtil.trackEvent("ms_image_recycle",map);
                TrackUtil.trackEvent("ms_recycle_event",addition);
            } catch (Throwable e) {
                Logger.error("Route.ApplicationSupervisor", e);
            }
        }
    };

    /**
     * Joins instance tags oldest first with arrows, so tags A, B and C give A->B->C. Null entries
     * are skipped, a null list gives an empty string, and any error also yields an empty string.
     */
    public final String describeStack(ArrayList<BaseSupervisorActivity> activities) {
        String description = "";
        try {
            StringBuilder stack = new StringBuilder();
            if (activities != null) {
                for (int i = 0; i < activities.size(); i++) {
                    BaseSupervisorActivity activity = activities.get(i);
                    if (activity != null) {
                        stack.append(activity.getInstanceTag());
                        if (i != activities.size() - 1) {
                            stack.append("->");
                        }
                    }
                }
            }

            description = stack.toString();
        } catch (Throwable e) {
        }

        return description;
    }

    /**
     * A null activity leaves the previously stored name in place.
     */
    public void setMainActivityName(BaseSupervisorActivity activity) {
        if (activity != null) {
            mainActivityName = activity.getClass().getName();
        }
    }

    /**
     * Drops the fraction, so a score of 87.9 becomes 87.
     */
    public int getDeviceScore2() {
        return (int) deviceScore;
    }

    public int getDeviceLevel2() {
        return deviceLevel;
    }


    /**
     * configLoaded is checked twice, the second time under this instance's lock, so that only one
     * caller performs the fetch.
     */
    public void loadRemoteConfig() {
        if (!configLoaded) {
            synchronized (this) {
                if (!configLoaded) {
                    //标识成功,防止之后重复请求.
                    configLoaded = true;

                    // The flag is already set by this point, so a failed fetch is not retried
                    // until resetRemoteConfigLoaded clears it.
                    try {
                        //  start record getAppConfig.
                        TimeTracer.TimeRecord getRemoteAppConfig = TimeTracer.start("getRemoteAppConfig");

                        String nameSpace = "remote_app_config";
                        Logger.verbose("Route.ApplicationSupervisor", "getRemoteAppConfig nameSpace: " + nameSpace);
                        // The fetched map is only logged, and the timer around the read measures
                        // how long it took.
                        Map<String, String> configMaps = OrangeConfig.getInstance().getConfigs(nameSpace);
                        Logger.verbose("Route.ApplicationSupervisor", "getConfigValue " + nameSpace + " configMaps " + configMaps);

                        //  stop record getAppConfig.
                        TimeTracer.stop(getRemoteAppConfig);
                    } catch (Throwable throwable) {
                    }
                }
            }
        }
    }

    /**
     * 重置标识，允许再次读取配置
     */
    public void resetRemoteConfigLoaded(){
        configLoaded = false;
    }

    /**
     * Ignores every namespace other than remote_app_config. For that namespace it re-reads the
     * whole config from OrangeConfig instead of using argMaps, and passes the map to Tshell.
     */
    public OConfigListener configListener = new OConfigListener() {
        @Override
        public void onConfigUpdate(String nameSpace, Map<String, String> argMaps) {
            try {
                Logger.verbose("Route.ApplicationSupervisor", "onConfigUpdate " + nameSpace + " argMaps " + argMaps);

                if (StringUtils.isEqual("remote_app_config", nameSpace)) {
                   Map<String, String>  configMaps = OrangeConfig.getInstance().getConfigs("remote_app_config");
                    Logger.verbose("Route.ApplicationSupervisor", "onConfigUpdate getConfigs remote_app_config configMaps " + configMaps);
                    Tshell.getInstance().onConfigUpdate(nameSpace, configMaps);
                }
            } catch (Throwable throwable) {
            }
        }
    };

}
