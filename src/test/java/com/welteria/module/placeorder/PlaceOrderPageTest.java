package com.welteria.module.placeorder;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welteria.module.placeorder.biz.activity.PlaceOrderActivity;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cylara.popup.nav.InvalidProductsPopupFragment;

import static com.welteria.module.placeorder.OrderTestEnv.await;
import static com.welteria.module.placeorder.OrderTestEnv.texts;
import static com.welteria.module.placeorder.OrderTestEnv.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bag's checkout opens the place-order page, which shows the checkout floors of the bag, a
 * divider line and the total's VAT tip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PlaceOrderPageTest {

    /**
     * Returns the bag's invalid-products popup, or null while the fragment manager holds none; the
     * first match wins.
     */
    private static InvalidProductsPopupFragment popup(FragmentActivity page) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InvalidProductsPopupFragment) return (InvalidProductsPopupFragment) fragment;
        }
        return null;
    }

    @Test
    public void bagCheckoutOpensThePlaceOrderPageWithItsFloors() throws Exception {
        OrderTestEnv.signIn();
        FragmentActivity bag = (FragmentActivity) OrderTestEnv.open("https://www.shop.example/trade/shoppingbag.html");
        View bagRoot = bag.getWindow().getDecorView();
        await(() -> texts(bagRoot).contains("Checkout (3)"));
        viewWithText(bagRoot, "Checkout (3)").performClick();
        // The popup and its view exist only after the checkout click is handled, so both null
        // checks must pass before its texts are read; it is looked up afresh on every poll.
        await(() -> popup(bag) != null && popup(bag).getView() != null && texts(popup(bag).getView()).contains("Remove and continue"));
        ((View) viewWithText(popup(bag).getView(), "Remove and continue").getParent()).performClick();
        // Waiting until "Leather Sandals" leaves the bag shows the removal is done before the
        // started activity is read.
        await(() -> !texts(bagRoot).contains("Leather Sandals"));

        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call would
        // not return it again.
        Intent next = shadowOf(bag).getNextStartedActivity();
        assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        // The page is built from the very intent the bag started, so whatever the bag put in it
        // reaches the page.
        PlaceOrderActivity page = Robolectric.buildActivity(PlaceOrderActivity.class, next).setup().get();
        View root = page.getWindow().getDecorView();
        await(() -> texts(root).contains("Place order"));

        List<String> shown = texts(root);
        assertTrue(shown.contains("Jane Doe"));
        assertTrue(shown.contains("Items in your order"));
        // Checkout offered 3 lines and one invalid line was removed, leaving 2.
        assertTrue(shown.contains("2 item(s)"));
        assertTrue(shown.contains("Standard shipping"));
        assertTrue(shown.contains("Total US $44.59"));
        assertTrue(shown.contains("By placing your order you agree to our terms."));
        assertFalse(page.isFinishing());

        // a divider line parts the floors; the total's VAT tip (Jane Doe's French address) opens its text
        assertTrue(hasDividerLine(root));
        viewWithText(root, "?").performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // VAT is included in the total: 44.59 × 20 / 120 = 7.43.
        assertEquals("Includes VAT (20%): US $7.43", ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Depth-first search for a visible view of exactly class View, not a subclass, whose height
     * equals placeorder_divider_height; it stops at the first match.
     */
    private static boolean hasDividerLine(View view) {
        if (view.getClass() == View.class && view.getVisibility() == View.VISIBLE
                && view.getLayoutParams().height == (int) view.getResources().getDimension(R.dimen.placeorder_divider_height)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasDividerLine(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }
}
