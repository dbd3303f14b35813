// Stand-in for Play Core's com.google.android.play.core.splitcompat.SplitCompat: with no feature
// modules installed there is nothing to load.
package com.google.android.play.core.splitcompat;

import android.content.Context;

public class SplitCompat {
    public static boolean install(Context context) {
        return context != null;
    }
}
