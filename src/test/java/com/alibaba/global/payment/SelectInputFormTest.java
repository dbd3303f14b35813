package com.alibaba.global.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.welteria.welteria.R;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.submits;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static com.alibaba.global.payment.PaySdkTestEnv.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A select input floor (online banking's bank): nothing picked blocks the pay; the picked item goes with it. */
@RunWith(RobolectricTestRunner.class)
public class SelectInputFormTest {

    @Test
    public void aBankMustBePickedAndThePickedOneIsSent() throws Exception {
        PaySdkTestEnv.signIn();
        Activity cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER);
        View root = cashier.getWindow().getDecorView();
        await(() -> texts(root).contains("Pay now"));
        assertTrue(texts(root).toString(), texts(root).contains("Pay now"));
        tap(root, "More payment methods");
        await(() -> PaySdkTestEnv.scrollTo(root, "Online banking") != null);
        assertNotNull(texts(root).toString(), PaySdkTestEnv.scrollTo(root, "Online banking"));
        tap(root, "Online banking");
        await(() -> PaySdkTestEnv.scrollTo(root, "Your bank") != null);
        assertNotNull(texts(root).toString(), PaySdkTestEnv.scrollTo(root, "Your bank"));
        // Count submits before the first tap, so a pay with no bank picked can be shown to send
        // nothing.
        int paid = submits().size();

        tap(root, "Pay now");
        await(() -> texts(root).contains("Choose the bank to pay from"));
        assertTrue(texts(root).toString(), texts(root).contains("Choose the bank to pay from"));
        // No new submit: the empty select stops the pay before anything reaches the server.
        assertEquals(paid, submits().size());

        // Bring the bank floor back into view before its trigger is clicked.
        PaySdkTestEnv.scrollTo(root, "Your bank");
        root.findViewById(R.id.select_trigger).performClick();
        // A one-slot array lets the await lambda keep the dialog it found, since a lambda only
        // captures effectively final locals.
        Dialog[] shown = new Dialog[1];
        await(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing());
        assertTrue("the bank list shows", shown[0] != null && shown[0].isShowing());
        ListView banks = views(shown[0].getWindow().getDecorView(), ListView.class).get(0);
        // Pick position 1, the second row, whose id the last assertion expects.
        banks.performItemClick(banks.getChildAt(1), 1, banks.getItemIdAtPosition(1));
        // Drain the main looper so the pick reaches the form before the next pay.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(root, "Pay now");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(cashier).getNextStartedActivity()) != null);
        assertNotNull("the result page opens", next[0]);
        // The last submit is the one made by the second pay.
        JSONObject fields = submits().get(submits().size() - 1).getJSONObject("data").getJSONObject("selectInput_1").getJSONObject("fields");
        assertEquals("BANK_SOUTH", fields.getString("selectId"));
    }
}
