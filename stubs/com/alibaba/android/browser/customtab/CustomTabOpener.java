// Stand-in for the browser SDK's com.alibaba.android.browser.customtab.CustomTabOpener (outside
// SDK): no custom-tab browser is installed here, so every open goes to the fallback.
package com.alibaba.android.browser.customtab;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

public final class CustomTabOpener {
    public interface Fallback {
        void openUri(Activity activity, Uri uri);
    }

    private CustomTabOpener() {
    }

    public static void openForResult(Activity activity, int requestCode, CustomTabsIntent intent, Uri uri,
                                     Fallback fallback) {
        if (fallback != null) {
            fallback.openUri(activity, uri);
        }
    }
}
