package com.alibaba.global.payment.sdk.util;

import android.net.Uri;
import android.text.TextUtils;

/** Adds query parameters to a url. */
public final class UrlUtil {
    private UrlUtil() {
    }

    public static String appendParam(String url, String key, String value) {
        // An empty url or key returns the url unchanged.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        // A null value is sent as "key=" rather than dropped; the url's existing parameters are
        // kept.
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value == null ? "" : value).build().toString();
    }
}
