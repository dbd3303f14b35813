package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.common.nav.PayInterceptorRegistry;
import app.common.nav.PayResultUrlChecker;

/** Payment web support: the pay web view's url interceptors and the result-page check. */
@RunWith(RobolectricTestRunner.class)
public class PaymentWebSupportTest {

    @After
    public void tearDown() {
        PayInterceptorRegistry.instance.removeInterceptor("3ds");
        PayInterceptorRegistry.instance.removeInterceptor("wallet");
    }

    @Test
    public void firstInterceptorThatHandlesTheUrlWins() {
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
        assertEquals(List.of("3ds"), asked);

        PayInterceptorRegistry.instance.removeInterceptor("wallet");
        assertFalse(PayInterceptorRegistry.instance.intercept(null, null, "https://pay.example/other"));
    }

    @Test
    public void resultPageNeedsHostAndExactPath() {
        assertTrue(PayResultUrlChecker.isPayResultUrl("https://m.aliexpress.com/app/pay_result.html?orderId=1"));
        assertFalse(PayResultUrlChecker.isPayResultUrl("https://m.aliexpress.com/app/pay_result.htm"));
        assertFalse(PayResultUrlChecker.isPayResultUrl("https://www.shop.example/app/pay_result.html"));
    }
}
