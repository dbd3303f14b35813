package wishlist;

import android.content.Intent;
import android.widget.Button;

import com.bralelix.shell.MainActivity;
import com.ut.mini.UTAnalytics;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.welteria.module.wishlist.WishListService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Map;

import app.service.ServiceLocator;
import app.wishlist.ItemActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wishlist tab for a guest: the list a guest keeps on the device comes with the login prompt floor
 * first, whose button opens the login page. The guest's first wish is not tracked as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class WishListGuestTest {

    @Test
    public void guestsListStartsWithTheLoginPrompt() throws Exception {
        MainActivity activity = WishListTestEnv.openWishList();
        // a guest's wish, as the product page's wish button adds it
        long[] added = {0};
        ItemActions actions = new ItemActions() {
            @Override
            public void addItem(long itemId) {
                added[0] = itemId;
            }
        };
        ServiceLocator.getServiceInstance(WishListService.class).addItem(activity, 1003L, actions);
        WishListTestEnv.await(() -> added[0] != 0 && WishListTestEnv.texts(activity).contains("Canvas Sneakers"));
        // the service holds the callback weakly: the test keeps it, as a caller's screen does
        Reference.reachabilityFence(actions);
        assertEquals(1003L, added[0]);
        // the guest's first wish is expected: the server's sign-in code is not tracked as a failure
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            assertFalse(hit.toString(), hit.toString().contains("FIRST_ADD_ON_UNLOGGED"));
        }

        List<String> shown = WishListTestEnv.texts(activity);
        assertTrue(shown.toString(), shown.contains("Sign in to keep your wish list on every device"));
        assertTrue(shown.toString(), shown.indexOf("Sign in to keep your wish list on every device") < shown.indexOf("Canvas Sneakers"));
        WishListTestEnv.clickable(WishListTestEnv.row(activity, "Sign in to keep your wish list on every device"), Button.class).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
