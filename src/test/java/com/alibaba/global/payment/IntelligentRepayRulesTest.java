package com.alibaba.global.payment;

import android.app.Application;
import android.view.View;

import com.alibaba.global.payment.ui.utils.UltronCardFieldValidationErrorTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ServerStandIn;

import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The re-enter-card popover checks the card as its view's rules say (a class of its own, so its
 * pay runs in a process of its own: a second pay in one process finds the first one's cashier).
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentRepayRulesTest {

    @Test
    public void aCvvTooShortForTheCardsBrandOrAPastExpiryIsRefusedAndNothingIsRepaid() throws Exception {
        // The first pay uses an AMEX number, so the card the app keeps for the repay is AMEX.
        IntelligentRepayTest.payWithNewCard("3782 822463 10005", "1234");
        View popover = RiskChallengeTest.popover("Payment failed");
        // 01/20 is a past expiry, and a 3-digit code is too short for that brand; both fields must
        // be refused.
        IntelligentRepayTest.reenter(popover, "01/20", "123");

        // an AMEX card's code has 4 digits; the view refuses both fields and sends nothing
        Application app = RuntimeEnvironment.getApplication();
        List<String> texts = texts(popover);
        assertTrue(texts.toString(), texts.contains(app.getString(UltronCardFieldValidationErrorTypeEnum.CARD_SECURITY_CODE_LEN_4_IS_INVALID.getErrorStrResId())));
        assertTrue(texts.toString(), texts.contains(app.getString(UltronCardFieldValidationErrorTypeEnum.CARD_EXPIRY_YEAR_NO_LESS_THAN_CURRENT_YEAR.getErrorStrResId())));
        // No asyncResult call carrying the repay floor reached the server.
        assertEquals(0, repaysSent());
    }

    /**
     * Counts asyncResult calls whose data holds intelligentRepayCard_1. Calls without params are
     * skipped.
     */
    private static long repaysSent() {
        return ServerStandIn.get().received().stream().filter(r -> "mtop.global.payment.f1.asyncResult".equals(r.api)
                && r.jsonParam("params") != null && r.jsonParam("params").getJSONObject("data").containsKey("intelligentRepayCard_1")).count();
    }
}
