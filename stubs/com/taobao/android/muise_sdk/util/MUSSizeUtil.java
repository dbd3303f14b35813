// Stand-in for the muise engine's size helpers (com.taobao.android.muise_sdk.util.MUSSizeUtil):
// rpx are 1/750 of the screen width.
package com.taobao.android.muise_sdk.util;

import android.content.res.Resources;
import android.text.TextUtils;

public class MUSSizeUtil {
    public static float attrFloatRpxToPixel(float rpx) {
        return rpx * Resources.getSystem().getDisplayMetrics().widthPixels / 750f;
    }

    public static float attrFloatRpxToPixel(int rpx) {
        return attrFloatRpxToPixel((float) rpx);
    }

    /** "10rpx", "10px", "10wx" or a bare number (rpx). */
    public static float attrStringToPixel(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        String v = value.trim();
        try {
            if (v.endsWith("rpx")) {
                return attrFloatRpxToPixel(Float.parseFloat(v.substring(0, v.length() - 3)));
            }
            if (v.endsWith("px") || v.endsWith("wx")) {
                return Float.parseFloat(v.substring(0, v.length() - 2));
            }
            return attrFloatRpxToPixel(Float.parseFloat(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
