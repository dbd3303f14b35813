/*
 * Reports whether the default locale lays out right to left. Below API 17 it returns false without
 * checking the locale.
 */
package com.taobao.android.searchbaseframe.xsl.page.rtl;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class RtlUtil {
    public static boolean isRtl() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
