/*
 * Wraps the Auge SDK for crowd membership. A shared instance initialises the SDK with the global
 * context, runs or queues a refresh of crowd data under scheduler task id 1001, and can cancel
 * that task. It also answers synchronous membership checks and records each result and its
 * duration in stats. SDK and scheduler errors are logged or turned into false rather than thrown
 * to callers.
 */
package app.crowd;

import com.taobao.augecore.AugeSdkManager;

import app.client.ab.core.runtime.GlobalContext;
import app.util.Logger;
import app.client.ab.core.runtime.util.StatsTracker;
import app.client.ab.core.runtime.util.TaskScheduler;

public class CrowdService {
    public static CrowdService instance;

    public static CrowdService getInstance() {
        if (instance == null) {
            synchronized (CrowdService.class) {
                if (instance == null) {
                    instance = new CrowdService();
                }
            }
        }
        return instance;
    }

    public void init2(SyncCallback callback) {
        try {
            AugeSdkManager.instance().init(GlobalContext.getInstance().getContext());
            // Reached only when SDK initialisation returned without throwing.
            StatsTracker.onAugeInit();
        } catch (Throwable e) {
            Logger.logError("ABAugeService", e.getMessage(), e);
        }
    }

    public void cancelSync() {
        try {
            Logger.log("ABAugeService", "取消同步人群。");
            // Uses the same id that scheduleSync registers, so this drops a pending delayed
            // refresh.
            TaskScheduler.cancel(1001);
        } catch (Throwable e) {
            Logger.logError("ABAugeService", e.getMessage(), e);
        }
    }

    /**
     * Synchronized so the pending check and the scheduling step can't interleave between callers.
     * With a positive delay, a call made while task 1001 is pending is dropped, so repeated
     * delayed calls collapse into the first one. A zero or negative delay runs the refresh at once
     * and neither checks nor registers task 1001.
     */
    public synchronized void scheduleSync(long delay) {
        try {
            Logger.log("ABAugeService", "准备同步人群，延时" + delay + "毫秒执行。");
            if (delay > 0) {
                if (TaskScheduler.isScheduled(1001)) {
                    Logger.log("ABAugeService", "同步人群已有任务待运行，取消本次任务。");
                } else {
                    TaskScheduler.schedule(1001, new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Logger.log("ABAugeService", "执行同步人群");

                                AugeSdkManager.instance().updateInfo();
                            } catch (Throwable e) {
                                Logger.logError("ABAugeService", e.getMessage(), e);
                            }
                        }
                    }, delay);
                }

            } else {
                TaskScheduler.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Logger.log("ABAugeService", "执行同步人群");
                            AugeSdkManager.instance().updateInfo();
                        } catch (Throwable e) {
                            Logger.logError("ABAugeService", e.getMessage(), e);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.logError("ABAugeService", e.getMessage(), e);
        }
    }

    public boolean isInCrowd(String crowFilterId) {
        try {
            long startTS = System.nanoTime();
            // If this call throws, the catch returns false and no stats are recorded.
            boolean result = AugeSdkManager.instance().getCrowdIdSyn(crowFilterId, "dT1hbnQ");
            long endTS = System.nanoTime();
            StatsTracker.trackCrowdResult(crowFilterId, result);
            StatsTracker.trackCrowdDuration(crowFilterId, endTS - startTS);
            if (result) {
                StatsTracker.incrementCounter("CrowdEffectiveCounter", crowFilterId);
            }
            // Counted on every completed check, while the effective counter only counts true
            // results: three checks with two matches give invoke 3 and effective 2.
            StatsTracker.incrementCounter("CrowdInvokeCounter", crowFilterId);
            return result;
        } catch (Throwable e) {
            return false;
        }
    }
}
