package com.alibaba.global.payment.sdk.util;

import android.content.Context;

/** Converts density-independent pixels to pixels. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel instead of truncating: at density 1.5, 3dp gives
        // 4.5 + 0.5 = 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
