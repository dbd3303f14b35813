package com.alibaba.global.payment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.payment.ui.fragments.BasePaymentFragment;
import com.alibaba.global.payment.ui.viewmodel.PaymentAddCardViewModel;
import com.alibaba.global.payment.ui.widgets.AddCardView;
import com.alibaba.global.payment.ui.widgets.CardDateLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.core.pay.module.res.CardFieldResIds;

import static com.alibaba.global.payment.PaySdkTestEnv.await;
import static com.alibaba.global.payment.PaySdkTestEnv.submits;
import static com.alibaba.global.payment.PaySdkTestEnv.tap;
import static com.alibaba.global.payment.PaySdkTestEnv.texts;
import static com.alibaba.global.payment.PaySdkTestEnv.type;
import static com.alibaba.global.payment.PaySdkTestEnv.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a card: the cashier's "Add a new card" method brings the card form; its card goes to the gateway for a token. */
@RunWith(RobolectricTestRunner.class)
public class AddCardTest {

    /**
     * Set by openCardForm and read by the other helpers.
     */
    private Activity cashier;

    /** The card form after the buyer picks "Add a new card". */
    private AddCardView openCardForm() throws Exception {
        PaySdkTestEnv.signIn();
        cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER);
        View root = cashier.getWindow().getDecorView();
        // The assert repeats the condition, so a failure shows what the screen held.
        await(() -> texts(root).contains("Add a new card"));
        assertTrue(texts(root).toString(), texts(root).contains("Add a new card"));
        // the choice asks the server, whose answer brings the form (an earlier test in this process
        // may have chosen it already: the server keeps the cashier's choice)
        tap(root, "Add a new card");
        // Waits for the form's view model among the floors, not just for text, because the form
        // comes from the server's answer.
        await(this::formServed);
        // Lets pending work settle before scrolling, so the found view is not replaced right
        // after.
        PaySdkTestEnv.awaitQuiet();
        assertNotNull("the card form shows: " + texts(root), PaySdkTestEnv.scrollTo(root, "Card details"));
        return views(root, AddCardView.class).get(0);
    }

    /** Whether the cashier's floors hold the card form. */
    private boolean formServed() {
        for (Fragment page : ((FragmentActivity) cashier).getSupportFragmentManager().getFragments()) {
            // Only payment fragments carry floors. A null list means the page has not been served
            // yet.
            List<?> floors = page instanceof BasePaymentFragment ? ((BasePaymentFragment) page).getViewModel().getFloorList().getValue() : null;
            if (floors != null && floors.stream().anyMatch(PaymentAddCardViewModel.class::isInstance)) return true;
        }
        return false;
    }

    /**
     * Fills the form as a buyer does: the number typed (its card-BIN answer refreshes the page),
     * then the holder and CVV typed and the expiry picked.
     */
    private void fill(String number, boolean queried, String holder, String expiry, String cvv) {
        View root = cashier.getWindow().getDecorView();
        // Field order used below: 0 card number, 1 holder, 2 CVV.
        List<EditText> fields = views(views(root, AddCardView.class).get(0), EditText.class);
        // Counted before typing, so the wait below needs one answer more than before rather than
        // any earlier one.
        int asked = PaySdkTestEnv.answered("mtop.global.payment.f1.async");
        type(fields.get(0), number, fields.get(1));
        if (queried) {
            // a number that passes the checks goes to the card-BIN query, whose answer refreshes the page
            PaySdkTestEnv.awaitAnswered("mtop.global.payment.f1.async", asked + 1);
        }
        PaySdkTestEnv.scrollTo(root, "Card details");
        // The BIN answer rebuilds the page, so the form and its fields are looked up again. The
        // earlier references may be detached.
        AddCardView form = views(root, AddCardView.class).get(0);
        fields = views(form, EditText.class);
        type(fields.get(1), holder, fields.get(2));
        // The expiry is set on the date input directly, as the picker would set it.
        views(form, CardDateLayout.class).get(0).dateInput.setText(expiry);
        type(fields.get(2), cvv, fields.get(1));
    }

    @Test
    public void aNewCardIsExchangedForATokenThatGoesWithThePayment() throws Exception {
        openCardForm();
        // This number passes the checks, so the card-BIN query runs.
        fill("5555 5555 5555 4444", true, "Ana Silva", "12/39", "123");
        View root = cashier.getWindow().getDecorView();
        // switching card saving off asks first; the buyer confirms not saving it
        PaySdkTestEnv.scrollTo(root, "Save this card for later payments");
        // The first SwitchCompat is the save-card switch.
        views(root, SwitchCompat.class).get(0).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(confirm).toString(), texts(confirm).contains("Keep this card?"));
        tap(confirm, "Don't save");
        tap(root, "Pay now");

        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(cashier).getNextStartedActivity()) != null);
        assertNotNull("the result page opens", next[0]);
        // The payment is the last request sent. Its card fields sit under data.addCard_1.fields.
        JSONObject card = submits().get(submits().size() - 1).getJSONObject("data").getJSONObject("addCard_1").getJSONObject("fields");
        // brand and country from the gateway's BIN table, the token from the gateway's exchange
        assertEquals("555555", card.getString("prefixIndex"));
        assertEquals("MASTERCARD", card.getString("cardBrand"));
        assertEquals("Brazil", card.getString("cardBinCountry"));
        // The token ends its prefix with the card's last four digits, 4444.
        assertTrue(card.toJSONString(), card.getString("tempToken").startsWith("TMP-4444-"));
        // "false" because saving was switched off above.
        assertEquals("false", card.getString("saveCard"));
    }

    @Test
    public void aWrongNumberOrAPastDateIsRefusedAndNothingIsPaid() throws Exception {
        openCardForm();
        // Submits are counted first; the same count at the end shows that nothing was paid.
        int paid = submits().size();
        // 4445 fails the number checks, so no BIN query is awaited, and 01/20 is a past date.
        fill("5555 5555 5555 4445", false, "Ana Silva", "01/20", "123");
        View root = cashier.getWindow().getDecorView();
        tap(root, "Pay now");
        Application app = RuntimeEnvironment.getApplication();
        // Waits until the error has been rendered, scrolling to it.
        await(() -> PaySdkTestEnv.scrollTo(root, app.getString(CardFieldResIds.cardNumberInvalid)) != null);

        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.contains(app.getString(CardFieldResIds.cardNumberInvalid)));
        assertTrue(texts.toString(), texts.contains(app.getString(CardFieldResIds.cardExpiryYearLessThanCurrent)));
        assertEquals(paid, submits().size());
        // No result page opens.
        assertEquals(null, shadowOf(cashier).getNextStartedActivity());
    }
}
