package com.alibaba.global.payment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.payment.ui.widgets.CardDateLayout;
import com.alibaba.global.payment.ui.widgets.RadioItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import app.core.pay.module.res.CardFieldResIds;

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

/**
 * Update a card: paying with a saved card past its expiry first asks for the renewed card's expiry
 * (the update-card floor in the validate sheet); the gateway's token for it goes with the pay.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCardTest {

    /**
     * Set by paySheet; sheet() and both tests read it.
     */
    private Activity cashier;

    /** The validate sheet that a pay with the expired card opens. */
    private View paySheet() throws Exception {
        PaySdkTestEnv.signIn();
        cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER);
        View root = cashier.getWindow().getDecorView();
        // The expired card must be in the method list before it can be checked or tapped.
        await(() -> PaySdkTestEnv.scrollTo(root, "Card ending 5100 (expired)") != null);
        if (!chosen(root, "Card ending 5100 (expired)")) {
            // a switch asks the server once more (an earlier test of this class may have chosen it already)
            int asked = PaySdkTestEnv.answered("mtop.global.payment.f1.async");
            tap(root, "Card ending 5100 (expired)");
            // Wait for that answer, so Pay now is not tapped before the switch has reached the
            // server.
            PaySdkTestEnv.awaitAnswered("mtop.global.payment.f1.async", asked + 1);
        }
        tap(root, "Pay now");
        View[] sheet = new View[1];
        // A sheet without a CardDateLayout yet is still waited on.
        await(() -> (sheet[0] = sheet()) != null && !views(sheet[0], CardDateLayout.class).isEmpty());
        assertNotNull("the validate sheet opens", sheet[0]);
        return sheet[0];
    }

    /** Whether the method row with this title is the chosen one (its radio button checked). */
    private static boolean chosen(View root, String title) {
        // Returns false when no row has the title.
        for (RadioItemView row : views(root, RadioItemView.class)) {
            // The first row whose texts hold the title decides; its first radio button shows the
            // choice.
            if (texts(row).contains(title)) return views(row, RadioButton.class).get(0).isChecked();
        }
        return false;
    }

    /**
     * Null until the validate fragment is added, so await keeps polling.
     */
    private View sheet() {
        Fragment f = ((FragmentActivity) cashier).getSupportFragmentManager().findFragmentByTag("AEPaymentValidateFragment");
        return f == null || !f.isAdded() ? null : f.getView();
    }

    /**
     * MM/YY with a two-digit year: (8, 2027) gives "08/27". Locale.US keeps the digits ASCII.
     */
    private static String expiry(int month, int year) {
        return String.format(Locale.US, "%02d/%02d", month, year % 100);
    }

    @Test
    public void theRenewedExpiryIsExchangedForATokenThatGoesWithThePay() throws Exception {
        View sheet = paySheet();
        assertTrue(texts(sheet).toString(), texts(sheet).contains("Your card ending 5100 expired in 08/24. Enter the expiry date of your renewed card."));
        // Three years ahead is after this year and within the 20-year limit, so it stays valid
        // whenever this runs.
        views(sheet, CardDateLayout.class).get(0).dateInput.setText(expiry(8, LocalDate.now().getYear() + 3));
        tap(sheet, "Update card and pay");

        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(cashier).getNextStartedActivity()) != null);
        assertNotNull("the result page opens", next[0]);
        // The result page's address names the method the pay used.
        assertTrue(next[0].getDataString(), next[0].getDataString().contains("method=EXPIRED_CARD"));
        JSONObject card = submits().get(submits().size() - 1).getJSONObject("data").getJSONObject("updateCard_1").getJSONObject("fields");
        // String.valueOf turns a missing token into "null", so the assertion fails with the fields
        // shown rather than throwing.
        assertTrue(card.toJSONString(), String.valueOf(card.getString("tempToken")).startsWith("TMP-"));
    }

    @Test
    public void anExpiryBeforeThisYearOrBeyondTheLimitIsRefusedAndNothingIsPaid() throws Exception {
        View sheet = paySheet();
        // Count submits before either refused expiry.
        int paid = submits().size();
        Application app = RuntimeEnvironment.getApplication();
        CardDateLayout date = views(sheet, CardDateLayout.class).get(0);
        int year = LocalDate.now().getYear();

        // Two years back is before the current year.
        date.dateInput.setText(expiry(8, year - 2));
        tap(sheet, "Update card and pay");
        // Let the validation message draw before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = texts(sheet);
        assertTrue(texts.toString(), texts.contains(app.getString(CardFieldResIds.cardExpiryYearLessThanCurrent)));

        // the server allows cards up to 20 years ahead
        date.dateInput.setText(expiry(8, year + 21));
        tap(sheet, "Update card and pay");
        shadowOf(Looper.getMainLooper()).idle();
        texts = texts(sheet);
        assertTrue(texts.toString(), texts.contains(app.getString(CardFieldResIds.cardExpiryDateExceedLimit)));

        // Neither refused expiry sent a pay or opened the result page.
        assertEquals(paid, submits().size());
        assertNull(shadowOf(cashier).getNextStartedActivity());
    }
}
