/*
 * Shared helpers for the tracking handlers: they build the string parameter map for an exposure
 * from the spm, the floor tags on the view and trailing key/value arguments; read the row position
 * of the DinamicX root view; and find the page's trackable.
 */
package h.d.f.a.track;

import android.text.TextUtils;
import android.view.View;

import app.track.util.SpmPageTrackable;
import app.dx.util.DXContextUtil;
import app.dx.util.SpmKeys;

import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXUserContext;

import java.util.HashMap;
import java.util.Map;

public class TrackUtils {

    public static String toStringOrNull(Object value) {
        if (value != null) {
            return value.toString();
        } else {
            return null;
        }
    }

    /**
     * Later writes win: the copied overrides are overwritten by spm-cnt, then floor tags, then
     * argument pairs, and isFromCache comes last, so no argument can replace it. Pairs start at
     * startIndex and need a String key and a non-null value; an odd trailing item is dropped, e.g.
     * startIndex 3 with [x, y, z, "k", 1, "j"] adds only k=1. An empty spm returns null.
     */
    public static Map<String, String> buildTrackParams(View rootView, String spm, Object[] argsObj, Map<String, String> overrideTrackParams, boolean isFromCache, int startIndex) {
        if (TextUtils.isEmpty(spm)) {
            return null;
        }
        Map<String, String> trackParams = new HashMap<>(overrideTrackParams);
        trackParams.put("spm-cnt", spm);
        String floorSpmC = toStringOrNull(rootView.getTag(SpmKeys.floorSpmCTagKey));
        String floorSpmD = toStringOrNull(rootView.getTag(SpmKeys.floorSpmDTagKey));
        putFloorSpm(floorSpmC, floorSpmD, trackParams);
        for (int i = startIndex; i + 1 < argsObj.length; i += 2) {
            if ((argsObj[i] instanceof String) && argsObj[i + 1] != null) {
                trackParams.put((String) argsObj[i], argsObj[i + 1].toString());
            }
        }
        trackParams.put("isFromCache", String.valueOf(isFromCache));
        return trackParams;
    }

    public static int getRootPosition(DXRuntimeContext context) {
        DXRootView rootView = context.getRootView();
        // -1 when the context has no root view.
        return rootView != null ? rootView.getPosition() : -1;
    }

    /**
     * The page host from DXContextUtil wins; otherwise the PageUserContext's tracker field is
     * used, else null.
     */
    public static SpmPageTrackable getSpmContext(DXRuntimeContext context) {
        SpmPageTrackable pageTrackable = DXContextUtil.getPageHost(context);
        if (pageTrackable != null) {
            return pageTrackable;
        }
        DXUserContext userContext = context.getUserContext();
        return userContext instanceof PageUserContext ? ((PageUserContext) userContext).tracker : null;
    }


    public static void putFloorSpm(String floorSpmC, String floorSpmD, Map<String, String> trackParams) {
        if (trackParams != null) {
            if (floorSpmC != null) {
                trackParams.put("floorspmc", floorSpmC);
            }
            if (floorSpmD != null) {
                trackParams.put("floorspmd", floorSpmD);
            }
        }
    }


}
