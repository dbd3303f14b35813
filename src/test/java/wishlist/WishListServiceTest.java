package wishlist;

import android.app.Activity;

import com.bralelix.shell.MainActivity;
import com.ut.mini.UTAnalytics;
import com.welteria.module.wishlist.WishListService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.service.ServiceLocator;
import app.wishlist.ItemActions;
import app.wishlist.ItemActionsBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Wish service for other parts: the service the lookup returns adds and removes wishes on the
 * server and calls the caller back; a product the server cannot add shows the failure toast, calls
 * back the failure with the server's code and is tracked as a business failure.
 */
@RunWith(RobolectricTestRunner.class)
public class WishListServiceTest {

    @Test
    public void addsAndRemovesWishesAndReportsFailures() throws Exception {
        WishListTestEnv.signIn();
        // A live main screen hosts the service's calls and the failure toast.
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        WishListService wishes = ServiceLocator.getServiceInstance(WishListService.class);
        // Slots: 0 the added id, 1 the failure code, 2 the removed id; each step waits on its own
        // slot turning non-null.
        Object[] result = new Object[3];
        ItemActions added = new ItemActions() {
            @Override
            public void addItem(long itemId) {
                result[0] = itemId;
            }

            @Override
            public void addItem(long itemId, String code, String message) {
                result[1] = code;
            }
        };
        ItemActionsBase removed = new ItemActionsBase() {
            @Override
            public void removeItem(long itemId) {
                result[2] = itemId;
            }
        };

        wishes.addItem(host, 1001L, added);
        WishListTestEnv.await(() -> result[0] != null);
        assertEquals(1001L, result[0]);

        // A product the server cannot add, so this call ends in the failure callback.
        wishes.addItem(host, 999999L, added);
        WishListTestEnv.await(() -> result[1] != null);
        assertEquals("FAIL_SYS_ADD_FAIL", result[1]);
        assertEquals("Product 999999 not found", ShadowToast.getTextOfLatestToast());
        boolean tracked = false;
        // Needs both the wish event name and the code in one hit, so an unrelated failure hit does
        // not pass.
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            // Once any hit matches, the or-assignment keeps it true.
            tracked |= hit.toString().contains("realtime_monitor_error_event_wish") && hit.toString().contains("FAIL_SYS_ADD_FAIL");
        }
        assertTrue("business failure tracked", tracked);

        wishes.removeItem(host, 1001L, removed);
        WishListTestEnv.await(() -> result[2] != null);
        assertEquals(1001L, result[2]);
        // the service holds its callbacks weakly: the test keeps them, as a caller's screen does
        java.lang.ref.Reference.reachabilityFence(added);
        java.lang.ref.Reference.reachabilityFence(removed);
    }
}
