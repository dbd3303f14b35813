package com.welteria.module.payment;

import com.alibaba.global.payment.PaySdkTestEnv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay: the cashier submits the chosen method and the server's answer opens the result page, which goes on to the provider. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void payingWithTheChosenMethodOpensTheResultPage() throws Exception {
        PaySdkTestEnv.signIn();
        Activity cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER);
        View root = cashier.getWindow().getDecorView();
        await(() -> texts(root).contains("Pay now"));
        assertTrue(texts(root).toString(), texts(root).contains("Pay now"));

        // a switch asks the server once more (calls of an earlier test in this process count too)
        int asked = PaySdkTestEnv.answered("mtop.global.payment.f1.async");
        tap(root, "PayPal");
        PaySdkTestEnv.awaitAnswered("mtop.global.payment.f1.async", asked + 1);
        // Pay only after the switch has been answered, so the payment uses PayPal.
        tap(root, "Pay now");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(cashier).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        // The method in the result link shows that the switch took effect.
        assertTrue(next[0].getDataString(), next[0].getDataString().contains("method=WALLET_PAYPAL"));
        // The cashier closes as the result page opens.
        assertTrue(cashier.isFinishing());

        // the result page the link opens sends the buyer on to PayPal's own page (the pay web page)
        Activity result = PaySdkTestEnv.open(next[0]);
        // The array is reused for the result page's own start.
        await(() -> (next[0] = shadowOf(result).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        // The next step is the app's pay web page, not the provider's address itself.
        assertTrue(next[0].getDataString(), next[0].getDataString().startsWith("https://m.store.example/app/pay_web_view.htm"));
    }
}
