package com.alibaba.global.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.payment.ui.widgets.MobileNumberVerificationCodeView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiRequest;
import server.ServerData;
import server.ServerStandIn;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.RiskChallengeTest.payWith;
import static com.alibaba.global.payment.RiskChallengeTest.popover;
import static com.alibaba.global.payment.RiskChallengeTest.sent;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static com.alibaba.global.payment.PaySdkTestEnv.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * OTP and password challenges: a pay with a saved card or the wallet balance opens the result page
 * with the challenge's popover; its submit and close reach the server through the challenge floor.
 */

/** The password challenge in a process of its own (the app and the server stand-in start fresh). */
@RunWith(RobolectricTestRunner.class)
public class PasswordChallengeTest {
    @Test
    public void thePasswordPopoverSendsThePasswordEncryptedWithItsSalt() throws Exception {
        Activity result = payWith("Wallet balance");
        View sheet = popover("Enter your payment password");
        // The code is typed straight into the code view's field.
        views(sheet, MobileNumberVerificationCodeView.class).get(0).editText.setText("135790");
        tap(sheet, "Confirm");

        JSONObject fields = sent("verifyPassword_1");
        assertEquals("PAY", fields.getString("action"));
        JSONObject gateway = JSON.parseObject(ServerData.read("server/payment.json")).getJSONObject("forms").getJSONObject("cardGateway");
        String password = new String(server.PaymentSdkFiles.rsa(gateway, fields.getString("password")), StandardCharsets.UTF_8);
        // The salt comes first, then the six digits typed.
        assertEquals("s4lt135790", password);
        // the right password releases the outcome (unpaid: nothing set another)
        View page = result.getWindow().getDecorView();
        // payOutcome is left at UNPAID, so the outcome page reads "Payment not completed".
        await(() -> texts(page).contains("Payment not completed"));
        assertTrue(texts(page).toString(), texts(page).contains("Payment not completed"));
    }
}
