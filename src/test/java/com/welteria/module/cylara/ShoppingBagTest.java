package com.welteria.module.cylara;

import android.app.Activity;
import android.view.View;

import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ApiRequest;
import server.ServerStandIn;

import static com.welteria.module.cylara.CartTestEnv.await;
import static com.welteria.module.cylara.CartTestEnv.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The bag page: opened by its link, it shows the signed-in user's bag and reloads on a pull. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingBagTest {

    /**
     * Running total of render requests over the whole run.
     */
    private static long renders() {
        return ServerStandIn.get().received().stream().filter(r -> r.api.equals("mtop.fx.carts.render")).count();
    }

    @Test
    public void theBagLinkShowsTheBagAndAPullReloadsIt() throws Exception {
        CartTestEnv.signIn();
        Activity bag = CartTestEnv.open(CartTestEnv.BAG);
        View root = bag.getWindow().getDecorView();
        await(() -> texts(root).contains("Checkout (3)"));

        List<String> shown = texts(root);
        // On failure the message lists every text shown.
        assertTrue(shown.toString(), shown.contains("Shopping Bag (3)"));
        assertTrue(shown.contains("Summer Floral Dress"));
        assertTrue(shown.contains("Woven Tote Bag"));
        // 19.99 + 2 x 12.30; the sold-out sandals are not counted
        assertTrue(shown.contains("US $44.59"));

        // meanwhile the bag changed on the server; a pull shows it
        long before = renders();
        // The tote's line goes from 2 to 3: 19.99 + 3 x 12.30 = 56.89, and the count is 1 + 3 = 4.
        ServerStandIn.get().data.object("cart").getJSONObject("bags").getJSONArray("1001").getJSONObject(1).put("quantity", 3);
        CartTestEnv.pull(bag.findViewById(R.id.floor_container));
        await(() -> texts(root).contains("Checkout (4)"));
        // One pull sends exactly one render request.
        assertEquals(before + 1, renders());
        assertTrue(texts(root).contains("US $56.89"));
    }
}
