package com.alibaba.global.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.payment.ui.viewholder.PaymentKlarnaViewHolder;
import com.alibaba.global.payment.ui.widgets.KlarnaView;
import com.welteria.welteria.R;

import app.payment.floor.actions.KlarnaFormViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

/** The cashier's other forms: the methods behind show-more, Klarna's form. */
@RunWith(RobolectricTestRunner.class)
public class MoreFormsTest {

    private static EditText field(View root, int id) {
        KlarnaView klarna = views(root, KlarnaView.class).get(0);
        return views(klarna.findViewById(id), EditText.class).get(0);
    }

    @Test
    public void showMoreRevealsKlarnaWhoseFormBlocksABadEmailAndSendsTheDetails() throws Exception {
        PaySdkTestEnv.signIn();
        Activity cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER);
        View root = cashier.getWindow().getDecorView();
        await(() -> texts(root).contains("Pay now"));
        assertTrue(texts(root).toString(), texts(root).contains("Pay now"));
        assertFalse(texts(root).contains("Klarna"));
        tap(root, "More payment methods");
        await(() -> PaySdkTestEnv.scrollTo(root, "Klarna") != null);
        assertNotNull(texts(root).toString(), PaySdkTestEnv.scrollTo(root, "Klarna"));
        tap(root, "Klarna");
        await(() -> PaySdkTestEnv.scrollTo(root, "Your details for Klarna") != null && !views(root, KlarnaView.class).isEmpty());
        assertFalse("the Klarna form shows: " + texts(root), views(root, KlarnaView.class).isEmpty());
        int paid = submits().size();
        // the payment data carries no email: the form starts with the signed-in user's
        assertEquals("buyer@storefront.example", field(root, R.id.sti_klarna_email).getText().toString());

        PaySdkTestEnv.type(field(root, R.id.sti_klarna_first_name), "Ann", field(root, R.id.sti_klarna_last_name));
        PaySdkTestEnv.type(field(root, R.id.sti_klarna_last_name), "Berg", field(root, R.id.sti_klarna_email));
        PaySdkTestEnv.type(field(root, R.id.sti_klarna_email), "ann@example", field(root, R.id.sti_klarna_first_name));
        tap(root, "Pay now");
        await(() -> texts(root).contains("Enter a valid e-mail"));
        assertTrue(texts(root).toString(), texts(root).contains("Enter a valid e-mail"));
        assertEquals(paid, submits().size());
        assertNull(shadowOf(cashier).getNextStartedActivity());

        PaySdkTestEnv.type(field(root, R.id.sti_klarna_email), "ann@example.com", field(root, R.id.sti_klarna_first_name));
        tap(root, "Pay now");
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(cashier).getNextStartedActivity()) != null);
        assertNotNull("the result page opens", next[0]);
        JSONObject fields = submits().get(submits().size() - 1).getJSONObject("data").getJSONObject("termAndCondition_1").getJSONObject("fields");
        assertEquals("Ann", fields.getString("firstName"));
        assertEquals("Berg", fields.getString("lastName"));
        assertEquals("ann@example.com", fields.getString("email"));
    }

    @Test
    public void aRecycledKlarnaHolderLetsGoOfItsEarlierViewModel() throws Exception {
        PaySdkTestEnv.signIn();
        Activity cashier = PaySdkTestEnv.open(PaySdkTestEnv.CASHIER);
        View root = cashier.getWindow().getDecorView();
        await(() -> texts(root).contains("Pay now"));
        // the server keeps the method that an earlier test in this process chose
        if (texts(root).contains("More payment methods")) {
            tap(root, "More payment methods");
            await(() -> PaySdkTestEnv.scrollTo(root, "Klarna") != null);
            tap(root, "Klarna");
        }
        await(() -> PaySdkTestEnv.scrollTo(root, "Your details for Klarna") != null && !views(root, KlarnaView.class).isEmpty());
        KlarnaView klarna = views(root, KlarnaView.class).get(0);
        View row = klarna;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        PaymentKlarnaViewHolder holder = (PaymentKlarnaViewHolder) ((RecyclerView) row.getParent()).getChildViewHolder(row);
        KlarnaFormViewModel shown = holder.mViewModel;
        assertTrue(shown.getEmailValid().hasObservers());

        // the list binds the holder to the floor of a newer answer
        holder.bind(new KlarnaFormViewModel(shown.getDmComponent(), "native$termAndCondition"));
        assertFalse("the earlier floor no longer drives the form", shown.getEmailValid().hasObservers());
        assertFalse(shown.getCombinedLiveData().hasObservers());
    }
}

