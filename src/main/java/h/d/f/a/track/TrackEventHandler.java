/*
 * Turns a DinamicX event into an exposure call on the ExposureTracker held by the page's
 * PageUserContext. It needs a "fields" JSON object, at least three arguments and an spm tag on the
 * native view. The record id is the value after a "uniqueTrackId" argument, or else the spm. The
 * params start from the context's extra args, with spm, floor tags, key/value arguments and the
 * cache flag written over them.
 */
package h.d.f.a.track;

import android.text.TextUtils;

import app.lifecycle3.ExposureTracker;
import app.dx.util.SpmKeys;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Map;

/**
 * Sends a PelriTo track event to the ExposureTracker of a PageUserContext. Args are flag, event
 * name, page name, then key/value pairs from index 3.
 */
public class TrackEventHandler extends DXAbsEventHandler {
    /**
     * Scans every argument, not only the pairs from index 3, for the first whose string form is
     * "uniqueTrackId" and returns the string form of the next one. A match at index 0 or in the
     * last slot gives "", as does a list shorter than three. For example, [true, "ev", "page",
     * "uniqueTrackId", 42] gives "42".
     */
    public final String extractUniqueTrackId(Object[] objects) {
        if (objects == null || objects.length < 3) {
            return "";
        }
        for (int i = 0; i < objects.length; i++) {
            if ("uniqueTrackId".equals(String.valueOf(objects[i]))) {
                if (i > 0 && ++i < objects.length) {
                    return String.valueOf(objects[i]);
                }
                return "";
            }
        }
        return "";
    }

    @Override
    public void handleEvent(DXEvent event, Object[] argsObj, DXRuntimeContext dxRuntimeContext) {
        if (dxRuntimeContext.getData() == null || dxRuntimeContext.getData().get("fields") == null || !(dxRuntimeContext.getData().get("fields") instanceof JSONObject)) {
            return;
        }
        ExposureTracker tracker = dxRuntimeContext.getUserContext() instanceof PageUserContext && ((PageUserContext) (dxRuntimeContext.getUserContext())).getResult() != null
                ? ((PageUserContext) (dxRuntimeContext.getUserContext())).getResult() :
                null;
        if (tracker == null || argsObj == null || argsObj.length < 3) {
            return;
        }
        String spm = "";
        if (dxRuntimeContext.getNativeView() != null && dxRuntimeContext.getNativeView().getTag(SpmKeys.spmTagKey) instanceof String) {
            spm = (String) dxRuntimeContext.getNativeView().getTag(SpmKeys.spmTagKey);
        }
        if (TextUtils.isEmpty(spm)) {
            return;
        }

        JSONObject jsonObject = dxRuntimeContext.getData().getJSONObject("fields");
        boolean isFromCache = Boolean.TRUE.equals(jsonObject.get("isFromCache"));

        boolean isExposure = Boolean.TRUE.equals(argsObj[0]) || "true".equals(argsObj[0]);
        String pageName = String.valueOf(argsObj[2]);
        String eventName = String.valueOf(argsObj[1]);
        int rootPosition = TrackUtils.getRootPosition(dxRuntimeContext);
        String uniqueTrackId = extractUniqueTrackId(argsObj);
        // The fallback keeps the record id non-empty, since spm was already checked.
        String recId = TextUtils.isEmpty(uniqueTrackId) ? spm : uniqueTrackId;

        // This cast holds because a non-null tracker above was only taken from a PageUserContext.
        Map<String, String> trackParams = ((PageUserContext) dxRuntimeContext.getUserContext()).getExtraArgs();
        tracker.trackExposure(pageName, eventName, recId, rootPosition, TrackUtils.buildTrackParams(dxRuntimeContext.getNativeView(), spm, argsObj, trackParams, isFromCache, 3), isExposure);
    }
}
