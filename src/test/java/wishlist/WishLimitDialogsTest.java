package wishlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.welteria.module.wishlist.WishListService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.service.ServiceLocator;
import app.wishlist.ItemActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wish service's server codes: a guest's first wish is kept with the sign-in dialog, a guest
 * over the guest limit gets that dialog and a failure; a signed-in user's full list gets the dialog
 * whose button opens the wish list.
 */
@RunWith(RobolectricTestRunner.class)
public class WishLimitDialogsTest {
    /**
     * Each callback appends either the item id on success or the server code on failure. add reads
     * only the entry its own call produced.
     */
    private final List<Object> results = new ArrayList<>();
    private final ItemActions callback = new ItemActions() {
        @Override
        public void addItem(long itemId) {
            results.add(itemId);
        }

        @Override
        public void addItem(long itemId, String code, String message) {
            results.add(code);
        }
    };

    /**
     * Waits until the callback adds one entry past before, then returns that entry, so earlier
     * results never answer this call.
     */
    private Object add(Activity host, long itemId) throws Exception {
        int before = results.size();
        ServiceLocator.getServiceInstance(WishListService.class).addItem(host, itemId, callback);
        WishListTestEnv.await(() -> results.size() > before);
        return results.get(before);
    }

    /** Presses the positive button of the last message dialog shown (the progress dialog aside). */
    private static Intent pressPositive(Activity host) throws Exception {
        // Searches from the newest dialog down and presses only the first AlertDialog found; the
        // progress dialog is of another class and is passed over.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                ((AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            }
        }
        // Twenty idle rounds with short sleeps let the button's start go through before the queue
        // is read.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void guestsAreAskedToSignInAndAFullListOffersTheWishList() throws Exception {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A guest's first wish succeeds and returns its id; the dialog's positive button opens the
        // login page.
        assertEquals(1001L, add(host, 1001L));
        assertEquals(LoginActivity.class.getName(), pressPositive(host).getComponent().getClassName());
        assertEquals(1002L, add(host, 1002L));
        // With the server's data, the guest's third wish goes over the guest limit and fails with
        // the code.
        assertEquals("FAIL_BIZ_ADD_UNLOGGED_EXCEEDED", add(host, 1003L));
        assertEquals(LoginActivity.class.getName(), pressPositive(host).getComponent().getClassName());

        // signed in: buyer 1001 has three wishes, the server keeps four
        WishListTestEnv.signIn();
        // the session reaches the gateway once the login's main-thread step has run
        WishListTestEnv.await(() -> app.base.AppGlobals.getAccessToken() != null);
        assertEquals(1001L, add(host, 1001L));
        // Three kept wishes plus 1001 make four, so 1003 would be a fifth and is refused.
        assertEquals("FAIL_BIZ_ADD_LOGGED_EXCEEDED", add(host, 1003L));
        // On the full-list dialog, the positive button opens the wish list page, not the login
        // page.
        assertTrue(pressPositive(host).getDataString().startsWith("https://www.shop.example/wishlist.html"));
    }
}
