/*
 * Payment service that marks four fixed pay result and pay confirm page URLs as ignored for
 * posting, one http and one https of each. It also passes pay WebView interceptors to a shared
 * registry keyed by URL. init must run before isIgnoreUrlPost, because until then the set is empty
 * and every check returns false.
 */
package com.welteria.module.payment.provider;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welteria.module.payment.service.IPaymentService;

import app.common.nav.PayInterceptorRegistry;

import java.util.HashSet;

public class PaymentServiceImpl extends IPaymentService {

    private static final String SEC_PAY_RESULT_URL1 = "http://m.bralelix.com/app/pay_result.html";
    private static final String SEC_PAY_RESULT_URL2 = "https://m.bralelix.com/app/pay_result.html";
    private static final String SEC_PAY_CONFIRM_URL1 = "http://m.bralelix.com/order/secpay.html";
    private static final String SEC_PAY_CONFIRM_URL2 = "https://m.bralelix.com/order/secpay.html";
    /**
     * Filled only by init. Repeated init calls add nothing new, because the set drops duplicates.
     */
    private HashSet<String> mSecIgnorePostUrlSet = new HashSet<String>(4);

    @Override
    public void init(Application application) {
        mSecIgnorePostUrlSet.add(SEC_PAY_RESULT_URL1);
        mSecIgnorePostUrlSet.add(SEC_PAY_RESULT_URL2);
        mSecIgnorePostUrlSet.add(SEC_PAY_CONFIRM_URL1);
        mSecIgnorePostUrlSet.add(SEC_PAY_CONFIRM_URL2);
    }

    @Override
    public boolean isIgnoreUrlPost(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        Uri uri = Uri.parse(url);
        Uri newUri = Uri.parse("")
                .buildUpon()
                .scheme(uri.getScheme())
                .authority(uri.getAuthority())
                .path(uri.getPath())
                .build();
        return mSecIgnorePostUrlSet.contains(newUri.toString());
    }

    @Override
    public void registerPayWebViewInterceptor(@NonNull String url, @NonNull PayWebViewInterceptor interceptor) {
        PayInterceptorRegistry.instance.addInterceptor(url, interceptor);
    }

    @Override
    public void unregisterPayWebViewInterceptor(@NonNull String url) {
        PayInterceptorRegistry.instance.removeInterceptor(url);
    }
}
