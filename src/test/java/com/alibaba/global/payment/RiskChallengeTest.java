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
@RunWith(RobolectricTestRunner.class)
public class RiskChallengeTest {

    /** Pays with the method and opens the result page that the server's answer names. */
    static Activity payWith(String method) throws Exception {
        PaySdkTestEnv.signIn();
        Activity cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER);
        View root = cashier.getWindow().getDecorView();
        await(() -> texts(root).contains("Pay now"));
        assertTrue(texts(root).toString(), texts(root).contains("Pay now"));
        // a switch asks the server once more (calls of an earlier test in this process count too)
        int asked = PaySdkTestEnv.answered("mtop.global.payment.f1.async");
        tap(root, method);
        PaySdkTestEnv.awaitAnswered("mtop.global.payment.f1.async", asked + 1);
        tap(root, "Pay now");
        Intent[] next = new Intent[1];
        // The pay ends by starting the result page; only its intent is recorded.
        await(() -> (next[0] = shadowOf(cashier).getNextStartedActivity()) != null);
        assertNotNull("the result page opens", next[0]);
        // The result page is opened from that intent, since Robolectric does not launch it.
        return PaySdkTestEnv.open(next[0]);
    }

    /**
     * Waits for the latest dialog that is showing with this title. A challenge that comes back
     * with an error is found by its new text.
     */
    static View popover(String title) {
        Dialog[] shown = new Dialog[1];
        await(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing()
                && texts(shown[0].getWindow().getDecorView()).contains(title));
        assertTrue("the challenge " + title + " shows", texts(shown[0].getWindow().getDecorView()).contains(title));
        return shown[0].getWindow().getDecorView();
    }

    /** The fields of the challenge floor that the result page's next async call sends. */
    static JSONObject sent(String key) {
        // The last asyncResult carrying the key wins, so after a second submit the newer fields
        // are returned.
        Supplier<JSONObject> last = () -> {
            JSONObject found = null;
            for (ApiRequest r : ServerStandIn.get().received()) {
                JSONObject params = "mtop.global.payment.f1.asyncResult".equals(r.api) ? r.jsonParam("params") : null;
                if (params != null && params.getJSONObject("data").containsKey(key)) {
                    found = params.getJSONObject("data").getJSONObject(key).getJSONObject("fields");
                }
            }
            return found;
        };
        await(() -> last.get() != null);
        // await does not fail on timeout; this reports the missing floor.
        assertNotNull("an async call carries " + key, last.get());
        return last.get();
    }

    /**
     * Resets the static pay outcome that a test may have set to PAID.
     */
    @org.junit.After
    public void unpaid() {
        server.api.PaymentAnswers.payOutcome = "UNPAID";
    }

    @Test
    public void theOtpPopoverCountsDownTheResendAndSubmitsTheCode() throws Exception {
        // Set before the pay; the outcome is held until the code is verified.
        server.api.PaymentAnswers.payOutcome = "PAID";
        Activity result = payWith("Card ending 1111");
        View otp = popover("Verify it's you");
        // the resend link counts down (not tappable) before a new code can be asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView resend = null;
        for (TextView view : views(otp, TextView.class)) {
            // Only the link's text while counting down matches, for example "Resend code (58s)".
            if (view.getText().toString().matches("Resend code \\(5\\d+s\\)")) resend = view;
        }
        assertTrue(texts(otp).toString(), resend != null && !resend.isClickable());

        // a wrong code: the challenge comes back with its error
        views(otp, EditText.class).get(0).setText("111111");
        tap(otp, "Verify");
        // Only the wrong code has been sent so far, so the last match is it.
        assertEquals("111111", sent("verifyOtp_1").getString("otpTxtInput"));
        otp = popover("The code is not right. Try again.");
        // it stays while the field takes the focus for the new code
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(texts(otp).toString(), texts(otp).contains("The code is not right. Try again."));

        views(otp, EditText.class).get(0).setText("246810");
        tap(otp, "Verify");
        // sent keeps returning the wrong code's fields until the second submit lands.
        await(() -> "246810".equals(sent("verifyOtp_1").getString("otpTxtInput")));
        JSONObject fields = sent("verifyOtp_1");
        assertEquals("PAY", fields.getString("action"));
        assertEquals("246810", fields.getString("otpTxtInput"));
        // the right code releases the outcome the pay held
        View page = result.getWindow().getDecorView();
        await(() -> texts(page).contains("Payment successful"));
        assertTrue(texts(page).toString(), texts(page).contains("Payment successful"));
    }
}
