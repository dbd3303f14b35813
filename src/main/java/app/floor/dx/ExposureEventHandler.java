/*
 * Records one exposure for the view a DinamicX event fired on. The bound data must hold a "fields"
 * JSON object and the native view must carry a non-empty spm tag. The cache flag comes from fields
 * and the exposure flag from the first argument. The spm, the root row position and the params
 * built from the arguments from index 1 onward all go to the ExposureRecorder.
 */
package app.floor.dx;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.lifecycle3.ExposureRecorder;
import app.dx.util.SpmKeys;
import h.d.f.a.tracking.DiamondMonitor;
import h.d.f.a.track.TrackUtils;

import java.util.HashMap;

public class ExposureEventHandler extends DXAbsEventHandler {
    public final ExposureRecorder exposureManager;

    public ExposureEventHandler(ExposureRecorder exposureManager) {
        this.exposureManager = exposureManager;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] argsObj, DXRuntimeContext dxRuntimeContext) {
        if (dxRuntimeContext.getData() == null || dxRuntimeContext.getData().get("fields") == null || !(dxRuntimeContext.getData().get("fields") instanceof JSONObject)) {
            return;
        }
        if (exposureManager == null) {
            return;
        }
        // The spm tag is the one SpmBindEventHandler writes; without it there is no recorder key,
        // so the event is dropped after a monitor log.
        String spm = "";
        if (dxRuntimeContext.getNativeView() != null && dxRuntimeContext.getNativeView().getTag(SpmKeys.spmTagKey) instanceof String) {
            spm = (String) dxRuntimeContext.getNativeView().getTag(SpmKeys.spmTagKey);
        }
        if (TextUtils.isEmpty(spm)) {
            DiamondMonitor.instance.logEvent("diamond_monitor_spm_empty");
            return;
        }

        JSONObject jsonObject = dxRuntimeContext.getData().getJSONObject("fields");
        boolean isFromCache = Boolean.TRUE.equals(jsonObject.get("isFromCache"));

        // Only a Boolean TRUE or the exact string "true" counts; "TRUE" or 1 give false.
        boolean isExposure = Boolean.TRUE.equals(argsObj[0]) || "true".equals(argsObj[0]);
        int rootPosition = TrackUtils.getRootPosition(dxRuntimeContext);

        // Arguments pair up from index 1, e.g. [true, "k", "v"] adds k=v beside spm-cnt, floor
        // tags and isFromCache.
        exposureManager.recordSingleExposure(spm, rootPosition, TrackUtils.buildTrackParams(dxRuntimeContext.getNativeView(), spm, argsObj, new HashMap<>(), isFromCache, 1), isExposure);
    }

}
