/*
 * Provides the app-wide facade for launch and page performance statistics, created lazily as a
 * single instance. It keeps no statistics of its own: page-list calls go to PageList2, lifecycle
 * and render callbacks go to PerfStatManager2, which checks the black list before recording, and
 * the direct setter methods go to LaunchStats, which they write without any list check. Setup is
 * initialize, which records the process start time and launch type, loads black pages from the
 * strategy, then reaches LaunchStats.dumpStats through PerfStatManager2.onAppLaunch.
 */
package app.launch.stats;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bralelix.turtle.base.pojo.LperfStatStrategy;
import com.bralelix.turtle.base.pojo.VersionStrategy;
import com.bralelix.turtle.base.pojo.VersionStrategyInfo;

import app.util.Logger;
import app.config3.AppVersion;
import app.config3.StrategyManager;
import app.pagelist.PageList2;

import java.util.HashMap;
import java.util.List;

public class PerfStatManager {
    /**
     * volatile together with the second null check inside the lock lets concurrent first calls
     * share one instance that is fully constructed before any other thread sees it.
     */
    public static volatile PerfStatManager instance;

    public static PerfStatManager getInstance() {
        if (instance == null) {
            synchronized (PerfStatManager.class) {
                if (instance == null) {
                    instance = new PerfStatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callers supply these times; the activity timings recorded elsewhere use
     * SystemClock.uptimeMillis, so times from another clock would not line up with them.
     */
    public void onNetworkEndTime(long time) {
        PerfStatManager2.getInstance().onNetworkEnd(time);
    }

    public void onDataReadyTime(long time) {
        PerfStatManager2.getInstance().onDataReady(time);
    }

    public void onImageLoadedTime(long time) {
        PerfStatManager2.getInstance().onImageLoaded(time);
    }

    public void onInteractionReadyTime(long time) {
        PerfStatManager2.getInstance().onInteractionReady(time);
    }

    /**
     * Blank names are filtered by loadBlackPagesFromStrategy, not here; the name is logged at
     * verbose level before it is listed.
     */
    public void addBlackPage(String pageName) {
        Logger.verbose("PerfStat", "addBlackPage pageName: " + pageName);
        PageList2.getInstance().addToBlackList(pageName);
    }

    public void removeBlackPage(String pageName) {
        PageList2.getInstance().addToGreyList(pageName);
    }

    public void clearBlackPage(String pageName) {
        PageList2.getInstance().addToWhiteList(pageName);
    }

    public void resetBlackPages() {
        PageList2.getInstance().dumpPages();
        PerfStatManager2.getInstance().onAppLaunch();
    }

    /**
     * Builds the map through LaunchStats.buildColdStartMap on each call; getTrackMaps returns the
     * same.
     */
    public HashMap<String, String> getStatMap() {
        return PerfStatManager2.getInstance().getStatMap();
    }

    public boolean isBlackPage(String pageName) {
        return PageList2.getInstance().isBlackListed(pageName);
    }

    public boolean isBlackPageEnabled(String pageName) {
        return PageList2.getInstance().isGreyListed(pageName);
    }

    public boolean isBlackPageCached(String pageName) {
        return PageList2.getInstance().isWhiteListed(pageName);
    }

    /**
     * Records the process start time and launch type first, even when the strategy is missing or
     * disabled. The black list comes from the entry for the current AppVersion only when the top
     * strategy, its version strategy and that version's entry are all non-null and enabled, and
     * empty or null names are skipped. Example: a list of "A", "", "B" adds A and B.
     */
    public void loadBlackPagesFromStrategy() {
        PerfStatManager2.getInstance().initLaunchTimes();

        LperfStatStrategy lperfStatStrategy = StrategyManager.getInstance().getLperfStatStrategy();
        if (lperfStatStrategy != null && lperfStatStrategy.isEnabled()) {
            VersionStrategyInfo versionStrategyInfo = lperfStatStrategy.getVersionStrategy();
            if (versionStrategyInfo != null && versionStrategyInfo.isEnabled()) {
                VersionStrategy versionStrategy = versionStrategyInfo.getVersionStrategy(AppVersion.getVersion());
                if (versionStrategy != null && versionStrategy.isEnabled()) {
                    List<String> pageList = versionStrategy.getBlackPageList();
                    if (pageList != null && pageList.size() > 0) {
                        for (int index = 0; index < pageList.size(); index++) {
                            String pageName = pageList.get(index);
                            if (!TextUtils.isEmpty(pageName)) {
                                addBlackPage(pageName);
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean isStatEnabled() {
        return PageList2.getInstance().isWhiteListEmpty();
    }

    /**
     * Lifecycle callbacks forward to PerfStatManager2, which keys by the activity's class name and
     * records the current uptime only when that name is not black-listed.
     */
    public void onActivityCreated(Activity activity) {
        PerfStatManager2.getInstance().onActivityCreated(activity);
    }

    public void onActivityStarted(Activity activity) {
        PerfStatManager2.getInstance().onActivityStarted(activity);
    }

    public void onActivityResumed(Activity activity) {
        PerfStatManager2.getInstance().onActivityResumed(activity);
    }

    public void onActivityPaused(Activity activity) {
        PerfStatManager2.getInstance().onActivityPaused(activity);
    }

    /**
     * Custom start, end and point times are keyed by the given name and filtered by the same
     * black-list check.
     */
    public void onCustomStart(String name, long time) {
        PerfStatManager2.getInstance().onCustomStart(name, time);
    }

    public void onCustomEnd(String name, long time) {
        PerfStatManager2.getInstance().onCustomEnd(name, time);
    }

    public void onActivityStopped(Activity activity) {
        PerfStatManager2.getInstance().onActivityStopped(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        PerfStatManager2.getInstance().onActivityDestroyed(activity);
    }

    public void onFragmentStarted(Activity activity) {
        PerfStatManager2.getInstance().onFragmentStarted(activity);
    }

    public void onBlackPageCheck(String name, long time) {
        PerfStatManager2.getInstance().onBlackPageCheck(name, time);
    }

    public void onPageRenderStart(Activity activity) {
        PerfStatManager2.getInstance().onPageRenderStart(activity);
    }

    public void onPageRenderEnd(Activity activity) {
        PerfStatManager2.getInstance().onPageRenderEnd(activity);
    }

    public void onPageFirstFrame(Activity activity) {
        PerfStatManager2.getInstance().onPageFirstFrame(activity);
    }

    public void onCustomPoint(String name, long time) {
        PerfStatManager2.getInstance().onCustomPoint(name, time);
    }

    public void onNetworkStart(long time) {
        PerfStatManager2.getInstance().onNetworkStart(time);
    }

    // Entry points of the process guard (Tshell and the instrumentation hook): page lists go to
    // PageList2, application and activity times to LaunchStats, on the uptime clock.

    public void initialize() {
        // PerfStatManager2 checks the black list at call time, so pages loaded here filter only
        // callbacks that arrive after initialize.
        loadBlackPagesFromStrategy();
        PerfStatManager2.getInstance().onAppLaunch();
    }

    /**
     * The white, black and grey (complex) list calls below pass the name straight to PageList2
     * with no blank or null check here.
     */
    public void addWhitePage(String pageName) {
        PageList2.getInstance().addToWhiteList(pageName);
    }

    public boolean isWhiteListEmpty() {
        return PageList2.getInstance().isWhiteListEmpty();
    }

    public boolean inWhiteList(String name) {
        return PageList2.getInstance().isWhiteListed(name);
    }

    public boolean inBlackList(String name) {
        return PageList2.getInstance().isBlackListed(name);
    }

    public void addComplexPage(String pageName) {
        PageList2.getInstance().addToGreyList(pageName);
    }

    public boolean inComplexPage(String name) {
        return PageList2.getInstance().isGreyListed(name);
    }

    public HashMap<String, String> getTrackMaps() {
        return getStatMap();
    }

    public void dump() {
        // onAppLaunch and resetBlackPages reach the same dumpStats call through PerfStatManager2.
        LaunchStats.getInstance().dumpStats();
    }

    public void setApplicationInitTime(long time) {
        LaunchStats.getInstance().setApplicationInitTime(time);
    }

    public void setApplicationAttachContextStartTime(long time) {
        LaunchStats.getInstance().setApplicationAttachContextStartTime(time);
    }

    public void setApplicationAttachContextEndTime(long time) {
        LaunchStats.getInstance().setApplicationAttachContextEndTime(time);
    }

    public void setApplicationOnCreateStartTime(long time) {
        LaunchStats.getInstance().setApplicationOnCreateStartTime(time);
    }

    public void setApplicationOnCreateEndTime(long time) {
        LaunchStats.getInstance().setApplicationOnCreateEndTime(time);
    }

    public void setApplicationCreateBeginTime(long time) {
        // Alias for the onCreate start setter; the end alias below does the same for the end time,
        // so both names write the same LaunchStats fields.
        setApplicationOnCreateStartTime(time);
    }

    public void setApplicationCreateEndTime(long time) {
        setApplicationOnCreateEndTime(time);
    }

    private static String name(Activity activity) {
        // Keys every activity timing by class name, so two instances of one activity class share
        // the same entries; a null activity throws NullPointerException.
        return activity.getClass().getName();
    }

    private static long now() {
        // Uptime rather than wall-clock time, the same clock as Process.getStartUptimeMillis, so
        // activity times compare directly with the process start time.
        return SystemClock.uptimeMillis();
    }

    public void setActivityInitTime(Activity activity) {
        // These setters stamp the current uptime and do not consult the black list, unlike the
        // PerfStatManager2 lifecycle callbacks.
        LaunchStats.getInstance().setActivityInitTime(name(activity), now());
    }

    public void setActivityOnCreateStartTime(Activity activity) {
        LaunchStats.getInstance().setActivityOnCreateStartTime(name(activity), now());
    }

    public void setActivityOnCreateTime(Activity activity) {
        LaunchStats.getInstance().setActivityOnCreateTime(name(activity), now());
    }

    public void setActivityOnCreateEndTime(Activity activity) {
        LaunchStats.getInstance().setActivityOnCreateEndTime(name(activity), now());
    }

    public void setActivityOnStartStartTime(Activity activity) {
        LaunchStats.getInstance().setActivityOnStartStartTime(name(activity), now());
    }

    public void setActivityOnStartTime(Activity activity) {
        LaunchStats.getInstance().setActivityOnStartTime(name(activity), now());
    }

    public void setActivityOnStartEndTime(Activity activity) {
        LaunchStats.getInstance().setActivityOnStartEndTime(name(activity), now());
    }

    public void setActivityOnResumeStartTime(Activity activity) {
        LaunchStats.getInstance().setActivityOnResumeStartTime(name(activity), now());
    }

    public void setActivityOnResumeTime(Activity activity) {
        LaunchStats.getInstance().setActivityOnResumeTime(name(activity), now());
    }

    public void setActivityOnResumeEndTime(Activity activity) {
        LaunchStats.getInstance().setActivityOnResumeEndTime(name(activity), now());
    }

    public void setActivityOnDrawTime(String activityName, long time) {
        // The draw, visible, interactive and smooth-interactive setters take the name and time
        // from the caller; the Activity-based setters above key by the class name from name(), so
        // passing that same string keeps a page's times under one name.
        LaunchStats.getInstance().setActivityOnDrawTime(activityName, time);
    }

    public void setActivityOnVisibleTime(String activityName, long time) {
        LaunchStats.getInstance().setActivityOnVisibleTime(activityName, time);
    }

    public void setActivityOnInteractiveTime(String activityName, long time) {
        LaunchStats.getInstance().setActivityOnInteractiveTime(activityName, time);
    }

    public void setActivityOnSmoothInteractiveTime(String activityName, long time) {
        LaunchStats.getInstance().setOnceTime(activityName, "onSmoothInteractive", time);
    }

    public void onActivityInstantiated(Activity activity) {
        // The Begin and End names below are aliases that forward to the setActivity setters and
        // stamp the current uptime.
        setActivityInitTime(activity);
    }

    public void onActivityCreateBegin(Activity activity) {
        setActivityOnCreateStartTime(activity);
    }

    public void onActivityCreateEnd(Activity activity) {
        setActivityOnCreateEndTime(activity);
    }

    public void onActivityStartBegin(Activity activity) {
        setActivityOnStartStartTime(activity);
    }

    public void onActivityStartEnd(Activity activity) {
        setActivityOnStartEndTime(activity);
    }

    public void onActivityResumeBegin(Activity activity) {
        setActivityOnResumeStartTime(activity);
    }

    public void onActivityResumeEnd(Activity activity) {
        setActivityOnResumeEndTime(activity);
    }
}
