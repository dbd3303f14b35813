package com.welteria.module.payment;

import com.alibaba.global.payment.PaySdkTestEnv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import com.welteria.module.payment.result.AEGlobalPaymentResultActivity;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result page opens from its link, shows what the server says of the payment and leads on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PaymentResultPageTest {

    @Test
    public void resultLinkShowsTheServersOutcomeOfThePayment() throws Exception {
        PaySdkTestEnv.signIn();
        // The activity is resolved from the link alone; its query carries the payment id, the
        // method and the status.
        Activity page = PaySdkTestEnv.open("https://m.shop.example/app/pay_result.html?pmntId=demo-token&method=CARD&status=UNPAID");
        assertEquals(AEGlobalPaymentResultActivity.class, page.getClass());
        View root = page.getWindow().getDecorView();
        // Await gives up without failing, so the assertion on the next line reports a page that
        // never loaded.
        await(() -> texts(root).contains("View my orders"));
        assertTrue(texts(root).toString(), texts(root).contains("View my orders"));

        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.contains("Payment not completed"));
        assertTrue(texts.toString(), texts.contains("Order 8000001 still waits for payment: USD 25.98."));

        tap(root, "View my orders");
        Intent[] next = new Intent[1];
        // The intent is kept as it is read, because reading it takes it off the queue of started
        // activities.
        await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertTrue(next[0].getDataString(), next[0].getDataString().startsWith("https://www.storefront.example/order/list.html"));
        // Leaving for the order list also finishes the result page.
        assertTrue(page.isFinishing());
    }
}
