// Stand-in for the muise engine's resource helpers (com.taobao.android.muise_sdk.util.MUSResourcesUtil).
package com.taobao.android.muise_sdk.util;

import android.content.Context;

public class MUSResourcesUtil {
    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
