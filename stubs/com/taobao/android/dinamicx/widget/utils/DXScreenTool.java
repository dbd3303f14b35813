// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.widget.utils.DXScreenTool):
// default measure specs (full width, height as the content needs).
package com.taobao.android.dinamicx.widget.utils;

import android.view.View;

public final class DXScreenTool {
    private DXScreenTool() {
    }

    public static int getDefaultWidthSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public static int getDefaultHeightSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /** Template "ap" units (1/375 of the screen width) to pixels. */
    public static int ap2px(android.content.Context context, float ap) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return Math.round(ap * width / 375f);
    }
}
