/*
 * Sends user-tracking events from template arguments: an event code, two values for the track
 * call, and a parameter map. The map is turned into string values and merged with the page's extra
 * arguments before dispatch. Code "2101" also feeds the spm to the page tracker, while "19999" and
 * "2201" go to other TrackUtil calls.
 */
package h.d.f.a.track;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.dx.util.SpmKeys;
import app.track.util.SpmPageTrackable;
import app.track.util.SpmTracker;
import app.track.util.TrackUtil;

import java.util.HashMap;
import java.util.Map;

public class UtEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext)  {
        Map<String,String> map = null;
        // The first three arguments are read before any check, so at least three are required.
        String event = args[0].toString();
        String event2 = args[1].toString();
        String event3 = args[2].toString();
        String spmCnt = "";
        try {
            // Round-trips through JSON to turn any map-like argument into a HashMap, then replaces
            // non-string values with their String.valueOf text. Page extra args are put last and
            // win on key clashes. A failure is only logged.
            map = JSON.parseObject(JSON.toJSONString(args[3]), HashMap.class);
            spmCnt = map.get("spm-cnt");
            for (String key : map.keySet()) {
                Object value = map.get(key);
                if (value != null && !(value instanceof String)) {
                    map.put(key, String.valueOf(map.get(key)));
                }
            }
            if(dxRuntimeContext.getUserContext() instanceof PageUserContext ){
                map.putAll(((PageUserContext)(dxRuntimeContext.getUserContext())).getExtraArgs());
            }
        } catch (Exception e) {
            Log.e("DXAeUTEventHandler", "DXAeUTEventHandlerError");
        }

        if (!TextUtils.isEmpty(event)) {
            if (event.equals("2101")) {
                View nativeView = dxRuntimeContext.getNativeView();
                if (nativeView != null) {
                    // Without "spm-cnt" in the params, the spm tag bound on the view is used
                    // instead.
                    if (TextUtils.isEmpty(spmCnt)) {
                        Object spm = nativeView.getTag(SpmKeys.SPM_TAG);
                        if (spm instanceof String) {
                            spmCnt = String.valueOf(spm);
                        }
                    }

                    if (!TextUtils.isEmpty(spmCnt)) {
                        // The tracker is resolved from TrackUtils.getSpmContext, not from the
                        // PageUserContext.
                        SpmPageTrackable tracker = SpmTracker.resolveTrackable(TrackUtils.getSpmContext(dxRuntimeContext));
                        if (tracker != null) {
                            SpmTracker spmTracker = tracker.getSpmTracker();
                            if (spmTracker != null) {
                                spmTracker.parseSpm(String.valueOf(spmCnt));
                            }
                        }
                    }
                }
                // The click is tracked whether or not a native view or spm was found.
                TrackUtil.trackClickWithParams(event2, event3, map);
            } else if (event.equals("19999")) {
                TrackUtil.trackEvent(event3, map);
            } else if (event.equals("2201")) {
                // With an empty second argument, the event goes to the current page instead of a
                // custom event.
                if (!TextUtils.isEmpty(event2)) {
                    TrackUtil.trackCustomEvent(event2, event3, map);
                } else {
                    TrackUtil.trackCurrentPageEvent(event3, map);
                }
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
