/*
 * Turns a custom-scheme link into a page URL and opens it. A goto link opens its decoded
 * target_url parameter and always finishes. Any other custom-scheme link has its scheme changed to
 * https and gets an open_type=schemer parameter before it is opened.
 */
package com.welteria.module.navigation;

import android.net.Uri;

import com.bralelix.service.nav.Nav;

import app.nav.url.NavigationUrlChecker;
import app.util.Logger;

public class NativeDispatcherActivity extends DispatcherActivity {
    public static final String TAG = NativeDispatcherActivity.class.getName();

    public NativeDispatcherActivity() {
    }

    @Override
    public void dispatch() {
        //非自定义scheme开头的url,跳转失败
        if (null != targetUrl && targetUrl.startsWith("shopapp://")) {
            String jumpUrl;
            //shopapp://goto?target_url=xxx
            if (null != targetUrl && targetUrl.startsWith("shopapp://" + "goto")) {
                jumpUrl = null;
                try {
                    // If target_url is missing or parsing throws, control falls through to the
                    // generic rewrite below.
                    jumpUrl = Uri.parse(targetUrl).getQueryParameter("target_url");
                    if (null != jumpUrl) {
                        if (NavigationUrlChecker.isNavigable(jumpUrl)) {
                            Nav.from(this).toUri(jumpUrl);
                        }
                        finish();
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            jumpUrl = this.targetUrl.replaceFirst("shopapp", "https");
            try {
                // If this throws, jumpUrl keeps its rewritten form without the extra parameter.
                jumpUrl = buildSchemerUrl(jumpUrl);
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
            Logger.info(TAG, "redirect url: " + jumpUrl);
            if (!NavigationUrlChecker.isNavigable(jumpUrl)) {
                finish();
                return;
            }
            // Home page links finish at once. Other links leave this activity for the base
            // onResume to close.
            if (jumpUrl.contains("https://www.shop.example/home.htm")) {
                Nav.from(this).toUri(jumpUrl);
                finish();
            } else {
                Nav.from(this).toUri(jumpUrl);
            }
        } else {
            finish();
        }
    }

    public final String buildSchemerUrl(String urlString) {
        // appendQueryParameter adds another open_type even if the URL already has one.
        return Uri.parse(urlString).buildUpon().appendQueryParameter("open_type", "schemer").toString();
    }

}
