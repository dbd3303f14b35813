package com.welteria.module.cylara;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cylara.popup.nav.InvalidProductsPopupFragment;
import server.ServerStandIn;

import static com.welteria.module.cylara.CartTestEnv.await;
import static com.welteria.module.cylara.CartTestEnv.texts;
import static com.welteria.module.cylara.CartTestEnv.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout from the bag: unavailable goods are shown in a popup first, then the order page opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class BagCheckoutTest {

    /**
     * Returns the attached popup or null; after dismissal it is removed and this returns null.
     */
    private static InvalidProductsPopupFragment popup(FragmentActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InvalidProductsPopupFragment) return (InvalidProductsPopupFragment) fragment;
        }
        return null;
    }

    @Test
    public void checkoutShowsTheUnavailableGoodsThenOpensThePlaceOrderPage() throws Exception {
        // The bag belongs to the signed-in user, so sign in before opening it.
        CartTestEnv.signIn();
        FragmentActivity bag = (FragmentActivity) CartTestEnv.open(CartTestEnv.BAG);
        View root = bag.getWindow().getDecorView();
        // The button label holds the count of selected goods: three.
        await(() -> texts(root).contains("Checkout (3)"));

        // Cancel only closes the popup
        viewWithText(root, "Checkout (3)").performClick();
        // The fragment can be attached before its view exists, so wait for the view and its text.
        await(() -> popup(bag) != null && popup(bag).getView() != null && texts(popup(bag).getView()).contains("Cancel"));
        ((View) viewWithText(popup(bag).getView(), "Cancel").getParent()).performClick();
        // Dismissal removes the fragment later, not at once.
        await(() -> popup(bag) == null);
        assertNull(popup(bag));
        assertNull(shadowOf(bag).getNextStartedActivity());
        // Cancel sends no cart edit: nothing is removed and no page opens.
        assertEquals(0, ServerStandIn.get().received().stream().filter(r -> r.api.equals("mtop.fx.carts.edit")).count());

        viewWithText(root, "Checkout (3)").performClick();
        await(() -> popup(bag) != null && popup(bag).getView() != null && texts(popup(bag).getView()).contains("Remove and continue"));
        InvalidProductsPopupFragment popup = popup(bag);
        assertNotNull(popup);
        assertTrue(texts(popup.getView()).contains("Some items are unavailable"));

        // the button is drawn inside its clickable frame, which gets the tap
        ((View) viewWithText(popup.getView(), "Remove and continue").getParent()).performClick();
        // The removal request returns and the bag is redrawn without the unavailable item.
        await(() -> !texts(root).contains("Leather Sandals"));

        // The place-order page is started only after the removal.
        Intent next = shadowOf(bag).getNextStartedActivity();
        assertNotNull(next);
        // the place-order link goes through the order part's interceptor to the place-order page
        assertEquals("com.welteria.module.placeorder.biz.activity.PlaceOrderActivity", next.getComponent().getClassName());
        assertFalse(texts(root).contains("Leather Sandals"));
    }
}
