package com.welteria.module.placeorder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welteria.module.placeorder.biz.activity.PlaceOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.welteria.module.placeorder.OrderTestEnv.await;
import static com.welteria.module.placeorder.OrderTestEnv.texts;
import static com.welteria.module.placeorder.OrderTestEnv.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A promo code: a known one is applied to the summary and removed again; an unknown one is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PromoCodeTest {

    /**
     * Returns the first visible EditText, depth-first, or null; hidden inputs are skipped.
     */
    private static EditText input(View view) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void codeIsAppliedRemovedAndAnUnknownOneRefused() throws Exception {
        OrderTestEnv.signIn();
        PlaceOrderActivity page = OrderTestEnv.openPlaceOrder();
        View root = page.getWindow().getDecorView();

        input(root).setText("SAVE5");
        viewWithText(root, "Apply").performClick();
        // The "Promo code" summary row appears only once a code is applied, so it marks the
        // answer's arrival.
        await(() -> texts(root).contains("Promo code"));
        assertTrue(texts(root).toString(), texts(root).contains("-US $5.00"));
        assertTrue(texts(root).contains("SAVE5 applied: -US $5.00"));

        viewWithText(root, "Remove").performClick();
        // "Apply" comes back only after the code is removed.
        await(() -> viewWithText(root, "Apply") != null);
        assertFalse(texts(root).contains("-US $5.00"));

        input(root).setText("NOPE");
        viewWithText(root, "Apply").performClick();
        // Any toast ends the wait, and the text is checked afterwards. The summary row must stay
        // absent, because a refused code is never applied.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This promo code is not valid.", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(root).contains("Promo code"));
    }
}
