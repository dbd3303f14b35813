package wishlist;

import android.widget.Button;

import com.bralelix.shell.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Add to bag from the wish list: the item goes into the user's bag through the cart service; an item
 * the bag cannot take (sold out) shows the failure toast.
 */
@RunWith(RobolectricTestRunner.class)
public class WishAddToBagTest {

    /**
     * Reads the server's bag under key "1001" as JSON text; it throws while the cart has no bags
     * yet.
     */
    private static String bag() {
        return ServerStandIn.get().data.object("cart").getJSONObject("bags").getJSONArray("1001").toJSONString();
    }

    /**
     * Counts add-to-bag requests received during the whole test.
     */
    private static long adds() {
        return ServerStandIn.get().received().stream().filter(r -> r.api.equals("mtop.fx.carts.add")).count();
    }

    @Test
    public void addToBagPutsTheWishInTheBag() throws Exception {
        WishListTestEnv.signIn();
        MainActivity activity = WishListTestEnv.openWishList();
        WishListTestEnv.await(() -> WishListTestEnv.texts(activity).contains("Leather Sandals"));

        WishListTestEnv.clickable(WishListTestEnv.row(activity, "Mini Crossbody Bag"), Button.class).performClick();
        // The && order checks that bags exist before bag() reads them, so polling cannot throw
        // before the first add lands.
        WishListTestEnv.await(() -> adds() == 1 && ServerStandIn.get().data.object("cart").getJSONObject("bags") != null
                && bag().contains("\"1006\""));
        assertTrue(bag(), bag().contains("\"productId\":\"1006\""));

        WishListTestEnv.clickable(WishListTestEnv.row(activity, "Leather Sandals"), Button.class).performClick();
        WishListTestEnv.await(() -> activity.getString(com.welteria.welteria.R.string.wl_add_bag_failed_tip)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The failing add still reaches the server: two requests in total.
        assertEquals(2, adds());
        assertEquals("Could not add to your bag.", ShadowToast.getTextOfLatestToast());
        // The refused add leaves no 1004 entry with quantity 2 in the bag.
        assertTrue(bag(), !bag().contains("\"productId\":\"1004\",\"quantity\":2"));
    }
}
