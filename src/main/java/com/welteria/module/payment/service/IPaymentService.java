package com.welteria.module.payment.service;

import android.app.Activity;
import android.webkit.WebView;

import app.service.ServiceLocator;

/**
 * The payment module's service: which urls the pay web view must not post to, and the url
 * interceptors that the pay web view asks before loading a url.
 */
public abstract class IPaymentService extends ServiceLocator {

    /** Asked by the pay web view for each url; returning true means the url was handled. */
    public interface PayWebViewInterceptor {
        boolean shouldIntercept(Activity activity, WebView webView, String url);
    }

    public abstract boolean isIgnoreUrlPost(String url);

    /**
     * The url names the registration; unregisterPayWebViewInterceptor takes only that url, not the
     * interceptor.
     */
    public abstract void registerPayWebViewInterceptor(String url, PayWebViewInterceptor interceptor);

    public abstract void unregisterPayWebViewInterceptor(String url);
}
