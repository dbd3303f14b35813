package app.launch.stats;

import android.app.Activity;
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

/**
 * Public entry point that delegates to PerfStatManager2 and PageList2. Created lazily with
 * double-checked locking; volatile makes other threads see a fully constructed instance.
 */
public class PerfStatManager {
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

    /**
     * Dumps the page lists first, then the launch stats.
     */
    public void resetBlackPages() {
        PageList2.getInstance().dumpPages();
        PerfStatManager2.getInstance().onAppLaunch();
    }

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
     * Always records launch times first, then adds black pages for the current version. Strategy,
     * version info and version entry must each exist and be enabled, or nothing is added; empty
     * page names are skipped.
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

    /**
     * Enabled exactly when PageList2's white list is empty.
     */
    public boolean isStatEnabled() {
        return PageList2.getInstance().isWhiteListEmpty();
    }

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

}
