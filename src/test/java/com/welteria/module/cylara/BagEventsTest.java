package com.welteria.module.cylara;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ServerStandIn;

import static com.welteria.module.cylara.CartTestEnv.await;
import static com.welteria.module.cylara.CartTestEnv.row;
import static com.welteria.module.cylara.CartTestEnv.texts;
import static com.welteria.module.cylara.CartTestEnv.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bag follows the app's broadcasts, opens an item's page and closes from its header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class BagEventsTest {

    /**
     * Running total of carts.render requests. Each step compares it with a baseline taken before
     * that step.
     */
    private static long renders() {
        return ServerStandIn.get().received().stream().filter(r -> r.api.equals("mtop.fx.carts.render")).count();
    }

    private static void send(Activity page, String action) {
        LocalBroadcastManager.getInstance(page.getApplicationContext()).sendBroadcast(new Intent(action));
    }

    @Test
    public void broadcastsRefreshTheBagAndItsLinksOpen() throws Exception {
        CartTestEnv.signIn();
        Activity bag = CartTestEnv.open(CartTestEnv.BAG);
        View root = bag.getWindow().getDecorView();
        await(() -> texts(root).contains("Checkout (3)"));

        // bag-needs-update waits until the page is shown again
        ServerStandIn.get().data.object("cart").getJSONObject("bags").getJSONArray("1001").getJSONObject(0).put("quantity", 2);
        // The page is paused before the broadcast so that the refresh is held back. The server
        // data was changed first, so the render after resume shows 4.
        CartTestEnv.controller.pause();
        long before = renders();
        send(bag, "action_on_bag_need_update");
        // time enough for a request to be sent, if one were
        Thread.sleep(300);
        // The sleep gives request threads real time. This await then drains the main looper once,
        // so a render the broadcast should not have caused would be counted before the check.
        await(() -> true);
        assertEquals(before, renders());
        CartTestEnv.controller.resume();
        await(() -> texts(root).contains("Checkout (4)"));
        assertEquals(before + 1, renders());

        // a sign-in refreshes at once
        send(bag, "action_on_user_login");
        // A resumed page renders at once on a sign-in broadcast, exactly one more render.
        await(() -> renders() == before + 2);
        assertEquals(before + 2, renders());

        // an item's picture opens its page
        row(root, "Summer Floral Dress").findViewById(R.id.product_image_container).performClick();
        // Only the intent is recorded; the product page is not created, so only its class and
        // productId are checked.
        Intent item = shadowOf(bag).getNextStartedActivity();
        assertEquals("com.pelbetra.detail.ProductDetailActivity", item.getComponent().getClassName());
        assertEquals("1001", item.getData().getQueryParameter("productId"));

        // the header's close ends the page
        viewWithText(root, "Close").performClick();
        assertTrue(bag.isFinishing());
    }
}
