package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.webkit.WebView;

import com.bralelix.shell.MainActivity;

import org.robolectric.Robolectric;

import app.common.nav.NavHelper;
import app.common.nav.PayInterceptorRegistry;
import app.common.nav.PayResultUrlChecker;

/** Payment web support: the pay web view's url interceptors, NavHelper and the result-page check. */
@RunWith(RobolectricTestRunner.class)
public class PaymentWebSupportTest {

    @After
    public void tearDown() {
        // The registry is a shared singleton, so both interceptors are removed after each test.
        PayInterceptorRegistry.instance.removeInterceptor("3ds");
        PayInterceptorRegistry.instance.removeInterceptor("wallet");
    }

    @Test
    public void firstInterceptorThatHandlesTheUrlWins() {
        // Records the order in which interceptors are asked.
        List<String> asked = new ArrayList<>();
        PayInterceptorRegistry.instance.addInterceptor("3ds", (activity, webView, url) -> {
            asked.add("3ds");
            return url.contains("/3ds/");
        });
        PayInterceptorRegistry.instance.addInterceptor("wallet", (activity, webView, url) -> {
            asked.add("wallet");
            return true;
        });

        assertTrue(PayInterceptorRegistry.instance.intercept(null, null, "https://pay.example/3ds/done"));
        // Interceptors are asked in the order they were added, and asking stops at the first that
        // returns true: "wallet" is never reached.
        assertEquals(List.of("3ds"), asked);

        PayInterceptorRegistry.instance.removeInterceptor("wallet");
        // Without "wallet", no interceptor accepts this url, so intercept returns false.
        assertFalse(PayInterceptorRegistry.instance.intercept(null, null, "https://pay.example/other"));
    }

    @Test
    public void navHelperLoadsAPayPageInThePayWebViewThatAskedForIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // WVUCWebView holds the core WebView as its first child, which is where the loaded url is
        // read.
        WVUCWebView payWebView = new WVUCWebView(activity);

        // The page loads in the given web view rather than a new screen, tagged fromInnerNav=true.
        assertTrue(NavHelper.navigateToUrl(payWebView, "https://m.welteria.com/pay/confirm.htm", null, activity, true));
        assertEquals("https://m.welteria.com/pay/confirm.htm?fromInnerNav=true",
                shadowOf((WebView) payWebView.getChildAt(0)).getLastLoadedUrl());
        // A null url loads nothing and returns false.
        assertFalse(NavHelper.navigateToUrl(payWebView, null, null, activity, false));
    }

    @Test
    public void resultPageNeedsHostAndExactPath() {
        assertTrue(PayResultUrlChecker.isPayResultUrl("https://m.shop.example/app/pay_result.html?orderId=1"));
        assertFalse(PayResultUrlChecker.isPayResultUrl("https://m.shop.example/app/pay_result.htm"));
        assertFalse(PayResultUrlChecker.isPayResultUrl("https://www.shop.example/app/pay_result.html"));
    }
}
