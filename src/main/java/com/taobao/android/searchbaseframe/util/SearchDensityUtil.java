package com.taobao.android.searchbaseframe.util;

import com.taobao.android.searchbaseframe.Constant;

/**
 * dp to px with the density the framework was started with.
 */
public class SearchDensityUtil {
    public static int dip2px(float dp) {
        // A density of 0 or less counts as 1; e.g. 10 dp at 2.75 gives 27.5 + 0.5 = 28 px.
        float density = Constant.screen_density > 0 ? Constant.screen_density : 1f;
        return (int) (dp * density + 0.5f);
    }
}
