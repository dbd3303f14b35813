// Stand-in for the muise engine's view helpers (com.taobao.android.muise_sdk.util.MUSViewUtil).
package com.taobao.android.muise_sdk.util;

import android.content.Context;

public class MUSViewUtil {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
