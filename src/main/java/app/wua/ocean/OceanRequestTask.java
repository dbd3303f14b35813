/*
 * Runs a GdmOceanNetScene request as an async task and reports the outcome as an OceanResultData
 * through complete. A failure flagged as needing a token refresh is retried once, and only when
 * the gateway checker is enabled. Returned data can be rejected by the scene's data verifier. Each
 * constructor copies the scene's request params into the business result right after storing the
 * scene.
 */
package app.wua.ocean;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.task.task.BusinessResult;

import app.net.config2.GatewayConfig;
import app.network.request.NetRequest;
import app.task2.BusinessCallback;
import app.task2.manager.TaskManager;
import app.util.Logger;
import app.core.service.task.executor.AsyncTasks;

public class OceanRequestTask  extends OceanRequestTaskBase {
    public GdmOceanNetScene netScene;

    /**
     * Passes a null task manager to the full constructor.
     */
    public OceanRequestTask(int mStrategyId, GdmOceanNetScene netRequest, BusinessCallback callback) {
        this(null, mStrategyId, netRequest, callback);
    }

    public NetRequest getNetScene() {
        return netScene;
    }

    public OceanRequestTask(TaskManager taskManager, int mStrategyId, GdmOceanNetScene netScene,
                            BusinessCallback callback) {
        super(taskManager, mStrategyId, callback);
        this.netScene = netScene;
        applyRequestParams();
    }

    /**
     * Same as the four-argument constructor, but also hands notifyOnMain to the base class.
     */
    public OceanRequestTask(TaskManager taskManager, int mStrategyId, GdmOceanNetScene netScene, BusinessCallback callback, boolean notifyOnMain) {
        super(taskManager, mStrategyId, callback, notifyOnMain);
        this.netScene = netScene;
        applyRequestParams();
    }

    /**
     * With no checker configured, token-refresh retries are turned off.
     */
    public final boolean canRefreshToken() {
        GatewayConfig.ChecksEnabled checkHeaderFlag = GatewayConfig.getInstance().getChecker();
        if (checkHeaderFlag != null) {
            return checkHeaderFlag.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * Copies params only when every link from result to params is non-null; otherwise the result
     * is left unchanged.
     */
    public void applyRequestParams() {
        BusinessResult result = getBusinessResult();
        if (result != null && this.netScene != null && this.netScene.rr != null && this.netScene.rr.params != null) {
            result.setRequestParams(this.netScene.rr.params.getParams());
        }
    }

    @Override
    public void runTask(AsyncTasks.TaskContext myContext) {
        GdmBaseException exception = null;
        Object data = null;
        if (this.netScene != null) {
            try {
                // A null return without an exception reaches the failure branch with a null
                // exception.
                data = this.netScene.request();
            } catch (GdmBaseException e) {
                exception = e;
                // Exactly one retry is made, on the same scene.
                if (e.isNeedRefreshToken() && canRefreshToken()) {
                    // the retry's outcome replaces the first failure
                    exception = null;
                    try {
                        Logger.verbose("GdmOceanRequestTask", this + " 401 retry request begin");
                        data = this.netScene.request();
                        Logger.verbose("GdmOceanRequestTask", this + " 401 retry request success");
                    } catch (GdmBaseException e2) {
                        exception = e2;
                        Logger.debug("GdmOceanRequestTask", this + " 401 retry request failed GdmBaseException: " + e2);
                    } catch (Exception e3) {
                        // Non-Gdm failures of the retry are wrapped so the result always carries a
                        // GdmBaseException; such failures from the first request are not caught
                        // here.
                        exception = new GdmBaseException(e3);
                        Logger.debug("GdmOceanRequestTask", this + " 401 retry request failed Exception: " + e3);
                    }
                }
            }
        }

        boolean processed = false;
        if (data != null) {
            processed = false;
            // Passes when there is no scene or no verifier, or when the verifier reports valid;
            // processed becomes true only when the data is rejected.
            if (this.netScene == null || this.netScene.getDataVerifier() == null || (this.netScene != null && this.netScene.getDataVerifier() != null && this.netScene.getDataVerifier().isValid())) {
                processed = false;
            } else {
                processed = true;
                exception = new GdmBaseException("verifyData not pass");
                Logger.info("GdmOceanRequestTask", " verifyData not pass");
            }
        }

        OceanResultData resultData = new OceanResultData();

        // Success needs non-null data that was not rejected; the header and statistics are
        // attached on both paths.
        if (data != null && !processed) {
            resultData.setData(data);
            resultData.setHeader(this.netScene.getResponseHeader());
            resultData.setStatistics(this.netScene.rr.response.result);
            complete(true, resultData);
        } else {
            resultData.setException(exception);
            resultData.setHeader(this.netScene.getResponseHeader());
            resultData.setStatistics(this.netScene.rr.response.result);
            complete(false, resultData);
        }
    }
}
