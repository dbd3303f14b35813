package com.welteria.module.placeorder;

import android.view.View;

import com.welteria.module.placeorder.biz.activity.PlaceOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.welteria.module.placeorder.OrderTestEnv.await;
import static com.welteria.module.placeorder.OrderTestEnv.texts;
import static com.welteria.module.placeorder.OrderTestEnv.viewWithText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A refused order shows the server's message and keeps the page open, with no cashier. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PlaceOrderErrorTest {

    @Test
    public void orderOfABagAlreadyOrderedShowsTheServersMessage() throws Exception {
        OrderTestEnv.signIn();
        // Two checkouts of the same bag are opened before either one orders.
        PlaceOrderActivity stale = OrderTestEnv.openPlaceOrder();
        PlaceOrderActivity page = OrderTestEnv.openPlaceOrder();
        viewWithText(page.getWindow().getDecorView(), "Place order").performClick();
        // The first order succeeds: the page finishes and starts the cashier with its pay- token.
        await(page::isFinishing);
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().contains("cashierRequestToken=pay-"));

        View root = stale.getWindow().getDecorView();
        // The stale page then orders a bag that is already ordered.
        viewWithText(root, "Place order").performClick();
        await(() -> texts(root).contains("There is nothing to order in your bag."));

        assertTrue(texts(root).contains("There is nothing to order in your bag."));
        assertFalse(stale.isFinishing());
        // No cashier is started for the refused order.
        assertNull(shadowOf(stale).getNextStartedActivity());
    }
}
