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
import com.alibaba.global.payment.sdk.pojo.CreditCardUserInputData;
import com.alibaba.global.payment.ui.viewmodel.PaymentVerifyCardViewModel;
import com.alibaba.global.payment.ui.widgets.MobileNumberVerificationCodeView;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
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
 * The card challenge: a pay with a saved card the server wants confirmed opens the result page
 * with the verify-card popover; the re-entered CVV is exchanged at the card gateway for a token
 * that the floor posts, which releases the held outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyCardTest {

    @org.junit.After
    public void unpaid() {
        server.api.PaymentAnswers.payOutcome = "UNPAID";
    }

    @Test
    public void theVerifyCardPopoverExchangesTheReenteredCvvForATokenAndReleasesTheOutcome() throws Exception {
        server.api.PaymentAnswers.payOutcome = "PAID";
        Activity result = RiskChallengeTest.payWith("Card ending 4444");
        View card = RiskChallengeTest.popover("Confirm your card");
        views(card, EditText.class).get(0).setText("123");
        tap(card, "Confirm card");

        // the gateway's temporary token for the saved card and its CVV goes along with the floor
        JSONObject fields = RiskChallengeTest.sent("verifyCard_1");
        assertEquals("PAY", fields.getString("action"));
        assertTrue(fields.getString("tempToken"), fields.getString("tempToken").startsWith("TMP-"));
        View page = result.getWindow().getDecorView();
        await(() -> texts(page).contains("Payment successful"));
        assertTrue(texts(page).toString(), texts(page).contains("Payment successful"));
    }

    @Test
    public void anAghCardVerificationSendsTheEnteredCpfWithTheCard() {
        JSONObject data = JSON.parseObject("{\"tag\":\"native$verifyCard\",\"type\":\"native$verifyCard\","
                + "\"fields\":{\"isAgh\":true,\"needVerifyCvv\":true,\"needVerifyCpf\":true,\"permToken\":\"PERM-4444\"}}");
        PaymentVerifyCardViewModel card = new PaymentVerifyCardViewModel(
                new DMComponent("verifyCard_1", data, "native", null), "native$verifyCard");
        CreditCardUserInputData input = new CreditCardUserInputData();
        input.persistentCardToken = "PERM-4444";
        input.cvv2 = "123";
        input.cpf = "12345678909";

        Map<String, Object> body = card.buildRequestParams(input);
        assertEquals("123", body.get("securityCode"));
        assertNotNull("the exchange carries the CPF: " + body, body.get("paymentMethodDetailMetadata"));
        assertEquals("12345678909", JSON.parseObject((String) body.get("paymentMethodDetailMetadata")).getString("cardTIN"));
    }
}
