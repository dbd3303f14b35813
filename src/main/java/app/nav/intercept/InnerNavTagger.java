/*
 * Intent processor that tags navigation URLs with fromInnerNav=true unless that parameter already
 * has a non-empty value, and always lets the intent through.
 */
package app.nav.intercept;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bralelix.service.nav.Nav;

import app.util.Logger;

public class InnerNavTagger implements Nav.IntentProcessor {
    public static final String TAG = "h.d.m.f.e";

    // 给通过内部导航打开的 URL 加上 fromInnerNav=true 参数
    @Override
    public boolean process(Context from, Intent intent) {
        // getQueryParameter throws UnsupportedOperationException for opaque URIs such as mailto:.
        // That exception is caught and logged, and the intent is left as it was.
        try {
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    if (TextUtils.isEmpty(data.getQueryParameter("fromInnerNav"))) {
                        intent.setData(data.buildUpon().appendQueryParameter("fromInnerNav", "true").build());
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }

        return true;
    }
}
