package com.welteria.module.placeorder;

import androidx.fragment.app.Fragment;

import com.welteria.module.placeorder.biz.activity.PlaceOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import placeorder.goods.list.GoodsOverviewDialog;

import static com.welteria.module.placeorder.OrderTestEnv.await;
import static com.welteria.module.placeorder.OrderTestEnv.texts;
import static com.welteria.module.placeorder.OrderTestEnv.viewWithText;
import static org.junit.Assert.assertTrue;

/** The goods list floor's "View all" opens the overview with every item of the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class GoodsOverviewTest {

    @Test
    public void viewAllShowsEveryItem() throws Exception {
        OrderTestEnv.signIn();
        PlaceOrderActivity page = OrderTestEnv.openPlaceOrder();

        // viewWithText gives null when no visible "View all" is shown, and the click then throws.
        viewWithText(page.getWindow().getDecorView(), "View all").performClick();
        // The dialog is added after the click returns, so it is awaited by its tag.
        await(() -> page.getSupportFragmentManager().findFragmentByTag("GoodsOverViewDialogFragment") != null);
        Fragment dialog = page.getSupportFragmentManager().findFragmentByTag("GoodsOverViewDialogFragment");
        assertTrue(dialog instanceof GoodsOverviewDialog);
        // Waiting for the second item lets the list fill before its texts are read.
        await(() -> texts(dialog.getView()).contains("Woven Tote Bag"));

        List<String> shown = texts(dialog.getView());
        assertTrue(shown.toString(), shown.contains("Summer Floral Dress"));
        assertTrue(shown.toString(), shown.contains("Woven Tote Bag"));
        // The quantity is its own text, exactly "Qty: 2".
        assertTrue(shown.toString(), shown.contains("Qty: 2"));
    }
}
