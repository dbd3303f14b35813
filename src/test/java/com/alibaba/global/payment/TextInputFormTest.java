package com.alibaba.global.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.payment.ui.widgets.TextInputWithPrefixSelectLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.submits;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static com.alibaba.global.payment.PaySdkTestEnv.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A text input floor (Boleto's CPF): a value its rules refuse blocks the pay; an accepted one goes with it. */
@RunWith(RobolectricTestRunner.class)
public class TextInputFormTest {

    @Test
    public void aRefusedValueBlocksThePayAndAnAcceptedOneIsSent() throws Exception {
        PaySdkTestEnv.signIn();
        Activity cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER);
        View root = cashier.getWindow().getDecorView();
        await(() -> texts(root).contains("Pay now"));
        assertTrue(texts(root).toString(), texts(root).contains("Pay now"));
        tap(root, "Boleto");
        await(() -> PaySdkTestEnv.scrollTo(root, "CPF") != null);
        assertNotNull(texts(root).toString(), PaySdkTestEnv.scrollTo(root, "CPF"));
        // Count submits before the refused pay, so it can be shown to send nothing.
        int paid = submits().size();

        // The CPF field is the first EditText inside the first prefix-select layout.
        EditText cpf = views(views(root, TextInputWithPrefixSelectLayout.class).get(0), EditText.class).get(0);
        // Four digits, short of the 11 the error message asks for.
        cpf.setText("1234");
        // Let the text change reach the floor before Pay now is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(root, "Pay now");
        await(() -> texts(root).contains("Enter the 11 digits of your CPF"));
        assertTrue(texts(root).toString(), texts(root).contains("Enter the 11 digits of your CPF"));
        assertEquals(paid, submits().size());
        // A refused pay opens no result page either.
        assertNull(shadowOf(cashier).getNextStartedActivity());

        EditText again = views(views(root, TextInputWithPrefixSelectLayout.class).get(0), EditText.class).get(0);
        // Exactly 11 digits, which the field accepts.
        again.setText("12345678909");
        shadowOf(Looper.getMainLooper()).idle();
        tap(root, "Pay now");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(cashier).getNextStartedActivity()) != null);
        assertNotNull("the result page opens", next[0]);
        JSONObject fields = submits().get(submits().size() - 1).getJSONObject("data").getJSONObject("txtInput_1").getJSONObject("fields");
        // The value goes out as typed, with no added separators.
        assertEquals("12345678909", fields.getString("value"));
    }
}
