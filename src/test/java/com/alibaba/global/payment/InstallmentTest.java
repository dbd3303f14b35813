package com.alibaba.global.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.payment.ui.widgets.PaymentInstallmentEntryView;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.submits;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static com.alibaba.global.payment.PaySdkTestEnv.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The installment card: no plan blocks the pay; the plan picked in the plan sheet goes with it. */
@RunWith(RobolectricTestRunner.class)
public class InstallmentTest {

    /**
     * Paying with no plan picked is stopped in the app: no submit is sent and no page starts.
     * After a plan is picked, its id goes with the pay.
     */
    @Test
    public void aPlanMustBePickedAndThePickedPlanIsSent() throws Exception {
        PaySdkTestEnv.signIn();
        Activity cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER);
        View root = cashier.getWindow().getDecorView();
        await(() -> texts(root).contains("Pay now"));
        // the card's choice asks the server for its floors (calls of an earlier test in this process count too)
        int asked = PaySdkTestEnv.answered("mtop.global.payment.f1.async");
        tap(root, "Card ending 5555");
        // asked is raised here so the wait after the blocked pay expects the same count; a blocked
        // pay adds no call.
        PaySdkTestEnv.awaitAnswered("mtop.global.payment.f1.async", ++asked);
        await(() -> PaySdkTestEnv.scrollTo(root, "Installments") != null);
        assertFalse(texts(root).toString(), views(root, PaymentInstallmentEntryView.class).isEmpty());
        // The number of submits before the blocked pay; it must be unchanged after it.
        int paid = submits().size();

        tap(root, "Pay now");
        // Waits until nothing is in flight, so a submit the blocked pay sent would already have
        // landed before the count is checked.
        PaySdkTestEnv.awaitAnswered("mtop.global.payment.f1.async", asked);
        assertEquals(paid, submits().size());
        assertNull(shadowOf(cashier).getNextStartedActivity());

        PaySdkTestEnv.scrollTo(root, "Installments");
        root.findViewById(R.id.fl_select_installment).performClick();
        Dialog[] shown = new Dialog[1];
        await(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing());
        View sheet = shown[0].getWindow().getDecorView();
        // The server offers these plans for a total of USD 25.98; for example, 3 x 8.66 is 25.98.
        assertTrue(texts(sheet).toString(), texts(sheet).containsAll(java.util.Arrays.asList(
                "Choose your installment plan", "1 x USD 25.98", "3 x USD 8.66", "6 x USD 4.51", "No interest")));
        tap(sheet, "3 x USD 8.66");
        // The sheet must close, and the card's entry must then show the chosen plan.
        await(() -> !shown[0].isShowing() && texts(root).contains("3 x USD 8.66"));
        assertTrue(texts(root).toString(), texts(root).contains("3 x USD 8.66"));

        tap(root, "Pay now");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(cashier).getNextStartedActivity()) != null);
        assertNotNull("the result page opens", next[0]);
        JSONObject fields = submits().get(submits().size() - 1).getJSONObject("data").getJSONObject("installmentList_1").getJSONObject("fields");
        // The plan shown as "3 x USD 8.66" is sent by its id.
        assertEquals("PLAN_3", fields.getString("planId"));
    }
}
