package com.alibaba.global.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentsClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.submits;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Google Pay: the wallet's readiness decides whether the method shows; its token is exchanged for a card token. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

    /**
     * PaymentsClient.readyToPay is static, so it outlives the test. Resetting it after each test
     * means the next test starts with a wallet that is not ready, whatever order the tests run in.
     */
    @After
    public void walletNotReadyAgain() {
        PaymentsClient.readyToPay = false;
    }

    /**
     * Signs in and opens the cashier, and returns once "Pay now" shows. await does not fail on its
     * own, so the assert after it reports the screen's texts if the deadline passed.
     */
    private static Activity openCashier() throws Exception {
        PaySdkTestEnv.signIn();
        Activity cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER);
        View root = cashier.getWindow().getDecorView();
        await(() -> texts(root).contains("Pay now"));
        assertTrue(texts(root).toString(), texts(root).contains("Pay now"));
        return cashier;
    }

    @Test
    public void googlePayIsHiddenWhileTheWalletIsNotReady() throws Exception {
        // readyToPay is still false here, so PayPal shows and Google Pay does not.
        View root = openCashier().getWindow().getDecorView();
        assertTrue(texts(root).toString(), texts(root).contains("PayPal"));
        assertFalse(texts(root).toString(), texts(root).contains("Google Pay"));
    }

    @Test
    public void theWalletsTokenIsExchangedForACardTokenThatGoesWithThePayment() throws Exception {
        PaymentsClient.readyToPay = true; // this test's own wallet is set up
        Activity cashier = openCashier();
        View root = cashier.getWindow().getDecorView();
        await(() -> texts(root).contains("Google Pay"));
        assertTrue(texts(root).toString(), texts(root).contains("Google Pay"));
        // a switch asks the server once more (calls of an earlier test in this process count too)
        int asked = PaySdkTestEnv.answered("mtop.global.payment.f1.async");
        // Waiting for one more f1.async answer lets the switch's re-render finish before "Pay now"
        // is tapped.
        tap(root, "Google Pay");
        PaySdkTestEnv.awaitAnswered("mtop.global.payment.f1.async", asked + 1);
        tap(root, "Pay now");

        // the wallet's sheet opens; the buyer picks a card there
        ShadowActivity.IntentForResult[] sheet = new ShadowActivity.IntentForResult[1];
        // Other activities may have started before the sheet, so this takes started-for-result
        // intents until one carries AutoResolveHelper's action.
        await(() -> (sheet[0] = shadowOf(cashier).getNextStartedActivityForResult()) != null
                && AutoResolveHelper.ACTION.equals(sheet[0].intent.getAction()));
        assertNotNull("the Google Pay sheet opens", sheet[0]);
        assertEquals(AutoResolveHelper.ACTION, sheet[0].intent.getAction());
        // The sheet must be started with this request code; the result below goes back through the
        // same intent.
        assertEquals(10086, sheet[0].requestCode);
        // The wallet's answer holds a gateway token and the VISA network. The card token that
        // comes back is expected to start with the network's name.
        Intent picked = new Intent().putExtra(PaymentData.EXTRA, "{\"paymentMethodData\":{\"type\":\"CARD\","
                + "\"tokenizationData\":{\"type\":\"PAYMENT_GATEWAY\",\"token\":\"gp-token-7f3a\"},\"info\":{\"cardNetwork\":\"VISA\"}}}");
        shadowOf(cashier).receiveResult(sheet[0].intent, Activity.RESULT_OK, picked);

        Intent[] next = new Intent[1];
        // (the sheet's own start is among the started ones; the result page's link is the one with data)
        await(() -> (next[0] = shadowOf(cashier).getNextStartedActivity()) != null && next[0].getData() != null);
        assertTrue("the result page opens", next[0] != null && next[0].getData() != null);
        // The last payButton submit is the pay, and it must carry the exchanged token in
        // sdkTokenCollect_1.
        JSONObject collected = submits().get(submits().size() - 1).getJSONObject("data").getJSONObject("sdkTokenCollect_1").getJSONObject("fields");
        assertTrue(collected.toJSONString(), collected.getString("tempToken").startsWith("CT-VISA-"));
    }
}
