package com.taobao.android.searchbaseframe.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Reads values from the strings that search answers carry.
 */
public class ParseUtil {
    /** A colour such as "#RRGGBB"; the fallback when it is empty or not a colour. */
    public static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            // Color.parseColor throws IllegalArgumentException for text it can't read, e.g. "#12",
            // which returns the fallback instead.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
