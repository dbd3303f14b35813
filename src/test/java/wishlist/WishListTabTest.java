package wishlist;

import com.bralelix.shell.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Wishlist tab: the /wishlist.html link opens the main screen's wishlist tab, which shows the
 * signed-in user's list from the server: the sort floor with the count, then each wish with its
 * name, prices, discount, tag and invalid message.
 */
@RunWith(RobolectricTestRunner.class)
public class WishListTabTest {

    @Test
    public void linkOpensTheTabWithTheUsersWishes() throws Exception {
        WishListTestEnv.signIn();
        MainActivity activity = WishListTestEnv.openWishList();
        // One wish name showing marks the list as loaded before all texts are read at once.
        WishListTestEnv.await(() -> WishListTestEnv.texts(activity).contains("Leather Sandals"));
        // Only views that are shown are listed, so each expected text must be on a visible view.
        List<String> shown = WishListTestEnv.texts(activity);
        assertTrue(shown.toString(), shown.contains("3 items"));
        assertTrue(shown.toString(), shown.contains("Mini Crossbody Bag"));
        assertTrue(shown.toString(), shown.contains("USD 9.90"));
        assertTrue(shown.toString(), shown.contains("USD 13.90"));
        assertTrue(shown.toString(), shown.contains("-29%"));
        assertTrue(shown.toString(), shown.contains("Best seller"));
        assertTrue(shown.toString(), shown.contains("Out of stock"));
        // signed in: the login prompt stays hidden
        assertFalse(shown.toString(), shown.contains("Sign in to keep your wish list on every device."));
    }
}
