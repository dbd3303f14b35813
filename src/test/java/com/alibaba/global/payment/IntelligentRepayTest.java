package com.alibaba.global.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.payment.ui.widgets.AddCardView;
import com.alibaba.global.payment.ui.widgets.CardCvvLayout;
import com.alibaba.global.payment.ui.widgets.CardDateLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static com.alibaba.global.payment.PaySdkTestEnv.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Re-enter a card: a new card's pay that fails opens the result page with the intelligent repay
 * popover; the re-entered expiry and CVV, with the card the app kept, are exchanged at the card
 * gateway for a token that goes with the repay.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentRepayTest {

    /**
     * The API of the cashier's method switches and its pay submits.
     */
    private static final String ASYNC = "mtop.global.payment.f1.async";

    /**
     * payOutcome is static on the server's answers. A test that sets PAID would otherwise leak
     * that into later tests in the same process.
     */
    @After
    public void unpaid() {
        server.api.PaymentAnswers.payOutcome = "UNPAID";
    }

    /** Pays with a new card (the payment fails, as the stand-in's payments do) and opens the result page. */
    static Activity payWithNewCard(String number, String cvv) throws Exception {
        PaySdkTestEnv.signIn();
        Activity cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER);
        View root = cashier.getWindow().getDecorView();
        await(() -> texts(root).contains("Add a new card"));
        // the pick asks the server for the method's form
        int asked = PaySdkTestEnv.answered(ASYNC);
        tap(root, "Add a new card");
        PaySdkTestEnv.awaitAnswered(ASYNC, asked + 1);
        assertTrue("the pick reaches the server", PaySdkTestEnv.answered(ASYNC) > asked);
        assertNotNull("the card form shows", PaySdkTestEnv.scrollTo(root, "Card details"));
        AddCardView form = views(root, AddCardView.class).get(0);
        // The date lives in its own CardDateLayout, so the form's EditTexts are, in order, the
        // number, the name and the CVV.
        List<EditText> fields = views(form, EditText.class);
        // filled without leaving the number field: the pay itself asks the gateway for the card's BIN and token
        fields.get(0).setText(number);
        fields.get(1).setText("Ana Silva");
        // A future expiry, so the first pay is not refused by the form.
        views(form, CardDateLayout.class).get(0).dateInput.setText("12/39");
        fields.get(2).setText(cvv);
        tap(root, "Pay now");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(cashier).getNextStartedActivity()) != null);
        assertNotNull("the result page opens", next[0]);
        // The intent is only recorded as started, so the result page has to be opened here as its
        // own activity.
        return PaySdkTestEnv.open(next[0]);
    }

    /** The re-entered expiry and CVV, then the popover's button. */
    static void reenter(View popover, String expiry, String cvv) {
        // Text is set without moving the focus, so the fields are checked when the popover's
        // button is tapped.
        views(popover, CardDateLayout.class).get(0).dateInput.setText(expiry);
        views(popover, CardCvvLayout.class).get(0).cvvInput.setText(cvv);
        tap(popover, "Pay again");
    }

    @Test
    public void aFailedCardPayIsRepaidWithTheReenteredCardsToken() throws Exception {
        Activity result = payWithNewCard("5555 5555 5555 4444", "123");
        View popover = RiskChallengeTest.popover("Payment failed");
        // the payment service takes the repay
        server.api.PaymentAnswers.payOutcome = "PAID";
        reenter(popover, "11/38", "321");

        // the card kept from the pay (the popover asks no number), with the new expiry and CVV,
        // exchanged at the gateway for a card token
        JSONObject fields = RiskChallengeTest.sent("intelligentRepayCard_1");
        assertNotNull("the repay reaches the result page", fields);
        assertEquals("PAY", fields.getString("action"));
        // The token ends the card's last four digits. The popover asks for no number, so this
        // shows the kept card was used.
        assertTrue(fields.toJSONString(), fields.getString("tempToken").startsWith("CT-4444-"));
        assertNotNull(fields.getString("intelligentRetryCacheKey"));
        View page = result.getWindow().getDecorView();
        await(() -> texts(page).contains("Payment successful"));
        assertTrue(texts(page).toString(), texts(page).contains("Payment successful"));
    }
}
