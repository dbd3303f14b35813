package com.welteria.module.payment;

import com.welteria.module.payment.service.IPaymentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.service.ServiceLocator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The payment service the app's service lookup returns: which pay pages skip the POST body. */
@RunWith(RobolectricTestRunner.class)
public class PaymentServiceTest {

    @Test
    public void resultAndConfirmPagesAreIgnoredWhateverTheirQuery() {
        IPaymentService service = ServiceLocator.getServiceInstance(IPaymentService.class);
        assertNotNull(service);
        // The query does not matter; the host and path must match exactly.
        assertTrue(service.isIgnoreUrlPost("https://m.bralelix.com/app/pay_result.html?pmntId=1"));
        // Plain http is matched as well as https.
        assertTrue(service.isIgnoreUrlPost("http://m.bralelix.com/order/secpay.html"));
        // another path or host of the same pages is posted as usual
        assertFalse(service.isIgnoreUrlPost("https://m.bralelix.com/app/pay_result.htm"));
        assertFalse(service.isIgnoreUrlPost("https://m.shop.example/app/pay_result.html"));
        // An empty link is not ignored.
        assertFalse(service.isIgnoreUrlPost(""));
    }
}
