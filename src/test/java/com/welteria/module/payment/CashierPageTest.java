package com.welteria.module.payment;

import com.alibaba.global.payment.PaySdkTestEnv;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static org.junit.Assert.assertTrue;

/** The cashier: the payment link opens the page with the floors the server renders for the order. */
@RunWith(RobolectricTestRunner.class)
public class CashierPageTest {

    @Test
    public void paymentLinkOpensTheCashierWithTheOrdersFloors() throws Exception {
        PaySdkTestEnv.signIn();
        Activity cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER + "&ultronVersion=3.0");
        View root = cashier.getWindow().getDecorView();
        await(() -> texts(root).contains("Pay now"));
        assertTrue(texts(root).toString(), texts(root).contains("Pay now"));

        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.contains("Order 8000001: USD 25.98"));
        assertTrue(texts.toString(), texts.contains("Credit or debit card"));
        assertTrue(texts.toString(), texts.contains("PayPal"));
    }
}
