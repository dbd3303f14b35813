/*
 * Maps integer codes to ExposureIds constants in a static SparseIntArray that is filled once when
 * the class loads; calling get with an absent code returns 0, the SparseIntArray default.
 */
package h.d.f.a.tracking;

import android.util.SparseIntArray;

import app.dx.util.ExposureIds;

public class ExposureCodeMap {

    public static final SparseIntArray codeMap = new SparseIntArray();

    static {
        codeMap.put(59110, ExposureIds.ICON_SEARCH);
        codeMap.put(59118, ExposureIds.ICON_CAMERA_SURFACE);
        codeMap.put(59119, ExposureIds.ICON_CAMERA_LINE);
        codeMap.put(59143, ExposureIds.ICON_WALLET);
        codeMap.put(59218, ExposureIds.ICON_IMG_SEARCH);
        codeMap.put(59221, ExposureIds.ICON_CAMERA_FLIP);
        codeMap.put(59222, ExposureIds.ICON_IMG_SEARCH_AB);
    }
}
