/*
 * Sends search framework network requests through a JSON API request and reports each outcome.
 * syncRequest times and records the call around executeRequest. executeRequest builds a POST
 * JsonApiRequest from the request's api alias, name and version, then fills its parameters. It
 * turns the returned JSON into the NetResult's data, or sets an error there. Success or failure is
 * posted as a tracking event on the search core's event bus before the result returns.
 * getDataObject passes the parsed response through unchanged.
 */
package app.search.params;

import androidx.annotation.NonNull;

import com.alibaba.aliexpress.gundam.ocean.exception.GdmBaseException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.common.io.net.akita.exception.AkInvokeException;
import com.bralelix.common.util.TimeTracer;
import com.bralelix.module.common.init.core.SearchCore;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.NetError;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.net.ResultException;
import com.taobao.android.searchbaseframe.net.impl.MtopNetAdapter;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;
import com.taobao.android.searchbaseframe.track.MtopRequestTrackEvent;

import app.cache.tracking.EventTracker;
import app.config2.ConfigManager;
import app.util.Logger;

public class AeMtopNetAdapter extends MtopNetAdapter {
    public AeMtopNetAdapter(SCore sCore) {
        super(sCore);
    }
    
    /**
     * Exceptions never escape; each failure path stores a NetError in the result instead. A null
     * response and most exceptions give code 0, while an AkInvokeException gives code 6.
     */
    public final NetResult executeRequest(MtopNetRequest request) {
        NetResult netRusult = new NetResult();
        try {
            // The alias, API name and version come from the framework request, and the method is
            // always POST.
            JsonApiRequest twoJsonRequest = new JsonApiRequest(request.api.alias, request.api.api, request.api.version, "POST");
            fillRequestParams(twoJsonRequest, request);
            JSONObject jsonObject = twoJsonRequest.request();
            if (jsonObject != null) {
                // The response is serialised back to JSON text and encoded with the platform
                // default charset to become the result's raw bytes.
                byte[] data = jsonObject.toString().getBytes();
                netRusult.setData(data);
    
                // Only in debug config is the request, together with the response bytes and alias,
                // passed to the core's chiTuRewriteUtils for saving.
                if (ConfigManager.getInstance().getAppConfig().isDebug()) {
                    SearchCore.CORE.chiTuRewriteUtils().saveRequestInfo(request, data, request.api.alias);
                }
            } else {
                Logger.debug("AEMtopAdapter", "request exception");
                netRusult.setError(new NetError(0, "request exception"));
            }
        } catch (GdmBaseException e) {
            e.printStackTrace();
            Logger.debug("AEMtopAdapter", "GdmBaseException + " + e);
            // AkInvokeException is checked inside the GdmBaseException handler, so it is the only
            // subtype that gets its own error code.
            if(e instanceof AkInvokeException) {
                netRusult.setError(new NetError(6, "request exception", e));
            }else{
                netRusult.setError(new NetError(0, "request exception", e));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("AEMtopAdapter", "Exception + " + e);
            netRusult.setError(new NetError(0, "request exception", e));
        }
        // Every failure path above sets an error, so getError() is non-null whenever isFailed() is
        // true and the code and message can be read directly.
        if(netRusult.isFailed()){
            SearchCore.CORE.eventBus().post(MtopRequestTrackEvent.fail(request.api.api, request.api.alias, String.valueOf(netRusult.getError().getCode()),
                    netRusult.getError().getMsg()));
        }else{
            SearchCore.CORE.eventBus().post(MtopRequestTrackEvent.succ(request.api.api, request.api.alias));
        }
        return netRusult;
    }
    
    /**
     * Runs only when params is non-null. The whole map is serialised as one JSON string under
     * "params", appVersion is fixed at "1.0", and appId is copied out of the same map. With null
     * params the request carries none of these.
     */
    public final void fillRequestParams(JsonApiRequest twoJsonRequest, MtopNetRequest request) {
        if (request.params != null) {
            twoJsonRequest.putRequest("params", JSON.toJSONString(request.params));
            twoJsonRequest.putRequest("appVersion", "1.0");
            twoJsonRequest.putRequest("appId", request.params.get("appId"));
        }
    }
    
    /**
     * Wraps executeRequest with a TimeTracer record and start/return search events. The result is
     * passed back unchanged, including any error.
     */
    @NonNull
    @Override
    public NetResult syncRequest(@NonNull MtopNetRequest task) {
        TimeTracer.TimeRecord record = TimeTracer.start("AEMtopAdapter");
        EventTracker.recordSearchEvent("AEMtopAdapter syncRequest start");
        Logger.info("AEMtopAdapter", "syncRequest");
    
        NetResult ret = executeRequest(task);
        Logger.info("AEMtopAdapter", "use aeMtop");
        TimeTracer.stop(record);
        EventTracker.recordSearchEvent("AEMtopAdapter syncRequest returnResult");
        return ret;
    }
    
    /**
     * Returns the response object itself, so later parsing sees the full JSON that executeRequest
     * produced.
     */
    @Override
    public JSONObject getDataObject(JSONObject resultObj) throws ResultException {
        return resultObj;
    }
}
