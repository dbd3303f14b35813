/*
 * A clickable text span that, when tapped, opens its URL through the Navigator held in
 * ImageLoaderHolder. onClick builds a Bundle of options from the bypass and zoom flags. openUrl
 * then sends either the raw URL or a URL-encoded copy wrapped in an aecmd webapp link. The
 * optional listener receives the URL afterwards.
 */
package app.ui.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bridge.ImageLoaderHolder;
import app.bridge.Navigator;
import app.res.ids2.callback.UrlClickListener;

import java.net.URLEncoder;

public class WebLinkSpan extends ClickableSpan {
    public Context context;
    public String url;

    public UrlClickListener listener;

    /**
     * When true, onClick adds the whitelist-bypass extra to the navigation Bundle.
     */
    public boolean bypassWhitelist = false;

    public boolean supportZoom = false;

    /**
     * Chooses openEncodedUrl over openDirectUrl.
     */
    public boolean encodeUrl = false;

    /***
     *
     * @param url 页面地址
     * @param context  上下文
     * @param bypayssWhitelist default=false ,webview 跳转地址是否绕过白名单拦截
     * @param listener 点击监听
     * @param supportZoom 是否进行zoom缩放
     * @param encodeUrl 是否编码后通过 aecmd 地址跳转
     */
    public WebLinkSpan(@NonNull String url, Context context, boolean bypayssWhitelist, @Nullable UrlClickListener listener, boolean supportZoom,boolean encodeUrl) {
        this.context = context;
        this.url = url;
        this.bypassWhitelist = bypayssWhitelist;
        this.listener = listener;
        this.supportZoom = supportZoom;
        this.encodeUrl = encodeUrl;
    }

    public final void openUrl(Bundle bundle) {
        if (encodeUrl) {
            openEncodedUrl(bundle);
        } else {
            openDirectUrl(bundle);
        }
    }

    public final void openEncodedUrl(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        sb.append("aecmd://webapp/goto/url?_ssoLogin=YES&_login=YES&url=");
        // Nothing is navigated when the URL is empty, the context is null or no navigator is
        // registered.
        if (!TextUtils.isEmpty(url) && context != null) {
            try {
                sb.append(URLEncoder.encode(url, "UTF-8"));
            } catch (Exception e) {
            }
            Navigator navigator = ImageLoaderHolder.navigator;
            if (navigator != null) {
                navigator.navigate(context, sb.toString(), null, bundle);
            }
        }

    }

    /**
     * Passes the URL to the navigator exactly as stored.
     */
    public final void openDirectUrl(Bundle bundle) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Navigator navigator = ImageLoaderHolder.navigator;
            if (navigator != null) {
                navigator.navigate(context, url, null, bundle);
            }
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        // Both branches build a fresh Bundle; the only difference is the bypass key, whose
        // spelling must match what the receiver reads.
        if (bypassWhitelist) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("bypayss_url_whitelist_interception_4_aepay", true);
            if (supportZoom) {
                //support zoom for webview
                bundle.putBoolean("isSupportZoom", true);
            }
            openUrl(bundle);

        } else {
            Bundle bundle = new Bundle();
            if (supportZoom) {
                bundle.putBoolean("isSupportZoom", true);
            }
            openUrl(bundle);
        }
        // The listener is called whether or not navigation actually happened.
        if (listener != null) {
            listener.onUrlClick(url);
        }
    }
}
