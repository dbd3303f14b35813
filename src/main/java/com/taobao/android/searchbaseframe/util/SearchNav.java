package com.taobao.android.searchbaseframe.util;

import android.content.Context;

/**
 * Opens URLs through the host's navigation, set at start.
 */
public class SearchNav {
    private static NavAdapter sAdapter;

    public static void setNavAdapter(NavAdapter adapter) {
        sAdapter = adapter;
    }

    public static boolean nav(Context context, String url) {
        // Without an adapter nothing opens and false is returned, the same answer as an adapter
        // that refuses the URL.
        if (sAdapter == null) {
            return false;
        }
        return sAdapter.nav(context, url);
    }

    public interface NavAdapter {
        boolean nav(Context context, String url);
    }
}
