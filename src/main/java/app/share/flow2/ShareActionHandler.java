/*
 * Post-processes finished network tasks. For a task with id 809, it turns the raw JSON string
 * result into a typed body, using the class registered for the request's "action" parameter, and
 * then passes the task on to the usual result handling. A single lazily created instance is
 * reached through getInstance. Callers must put body classes into actionClasses, keyed by action
 * name, before those results arrive.
 */
package app.share.flow2;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanParam2Result;

import h.c.a.f.json.JsonUtil;
import app.network.request.ResultValidator;
import app.wua.ocean.OceanCallback;
import app.wua.ocean.OceanRequestTaskBase;
import app.wua.ocean.OceanResultData;
import app.core.framework.net.ocean.trace.RequestTracker;
import app.task2.Task2;
import app.util.LazyValue;

import java.util.HashMap;
import java.util.Map;

public class ShareActionHandler extends OceanCallback {

    public static LazyValue<ShareActionHandler> instanceFactory = new LazyValue<ShareActionHandler>() {
        @Override
        public ShareActionHandler create() {
            return new ShareActionHandler();
        }
    };

    /**
     * Maps each action name to a body class. An action with no entry yields a null class, which is
     * still passed to getBody.
     */
    public HashMap<String, Class<?>> actionClasses = new HashMap<>();

    public static ShareActionHandler getInstance() {
        return instanceFactory.get();
    }

    @Override
    public void onTaskFinished(Task2<OceanResultData> task) {
        // Only id 809 is reparsed, and handleActionResult ends by calling handleResult.
        // super.onTaskFinished then runs for every task, including 809.
        if (task.getTaskId() == 809) {
            handleActionResult((OceanRequestTaskBase) task);
        }

        super.onTaskFinished(task);
    }

    public final void handleActionResult(OceanRequestTaskBase task) {
        OceanResultData resultData = task.getResult();
        if (resultData != null && resultData.getData() != null) {
            if (resultData.getHeader() != null) {
                RequestTracker.recordHeader();
            }

            Object rawData = resultData.getData();
            // Only String data is parsed; data that is already typed is left as it is. If parsing
            // or ResultValidator.checkResult throws, the error is stored on the result as a
            // GdmBaseException and the data stays the raw string. A parsed result with a null body
            // also leaves the raw string in place.
            if (rawData instanceof String) {
                Map<String, String> requestParams = task.getBusinessResult().getRequestParams();
                if (requestParams != null) {
                    String action = requestParams.get("action");
                    if (action != null) {
                        Class<?> bodyClass = this.actionClasses.get(action);

                        try {
                            GdmOceanParam2Result paramResult = JsonUtil.parseObject((String) rawData, GdmOceanParam2Result.class);
                            ResultValidator.checkResult(paramResult, null);
                            if (paramResult.body != null) {
                                Object parsedData = paramResult.getBody(bodyClass);
                                resultData.setData(parsedData);
                            }
                        } catch (Exception e) {
                            resultData.setException(new GdmBaseException(e.getMessage()));
                        }
                    }
                }
            }
        }

        // Runs whether or not anything was parsed, so each 809 task reaches the normal result
        // handling.
        handleResult(task);
    }
}
