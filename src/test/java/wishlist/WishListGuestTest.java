package wishlist;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.bralelix.shell.MainActivity;
import com.pelbetra.detail.ProductDetailActivity;
import com.ut.mini.UTAnalytics;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.welteria.welteria.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.service.ServiceLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wishlist tab for a guest: the list a guest keeps on the device (empty too) comes with the login
 * prompt floor first, whose button opens the login page. The guest's first wish on the product page
 * is kept, a dialog asks to sign in, and it is not tracked as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class WishListGuestTest {
    /**
     * Also the row lookup key for the prompt floor's sign-in button.
     */
    private static final String PROMPT = "Sign in to keep your wish list on every device";

    @Test
    public void guestsListStartsWithTheLoginPrompt() throws Exception {
        // No signIn here, so the tab shows the guest's list kept on the device.
        MainActivity activity = WishListTestEnv.openWishList();
        // no wishes yet: the tab still offers the sign-in
        WishListTestEnv.await(() -> WishListTestEnv.texts(activity).contains(PROMPT));
        // The prompt shows even for an empty list, with "0 items".
        assertTrue(WishListTestEnv.texts(activity).toString(), WishListTestEnv.texts(activity).contains("0 items"));
        // the guest's first wish on the product page is kept, and a dialog asks to sign in
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/item/1003.html"))).setup().get();
        // The wish button exists only once the product page has loaded.
        WishListTestEnv.await(() -> page.findViewById(R.id.tv_add_to_wish) != null);
        page.findViewById(R.id.tv_add_to_wish).performClick();
        // Waits for both the sign-in dialog and the new row in the wish list tab, which updates
        // while the product page is in front.
        WishListTestEnv.await(() -> ShadowDialog.getLatestDialog() != null && WishListTestEnv.texts(activity).contains("Canvas Sneakers"));
        assertNotNull(WishListTestEnv.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sign in to keep your wish list"));
        // The label flips to remove, showing the wish was kept despite the sign-in code.
        assertEquals("Remove from wishlist", ((TextView) page.findViewById(R.id.tv_add_to_wish)).getText().toString());
        // the guest's first wish is expected: the server's sign-in code is not tracked as a failure
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            // No sent hit may mention the first-guest-wish code.
            assertFalse(hit.toString(), hit.toString().contains("FIRST_ADD_ON_UNLOGGED"));
        }

        List<String> shown = WishListTestEnv.texts(activity);
        assertTrue(shown.toString(), shown.contains(PROMPT));
        // The prompt floor comes before the wish rows.
        assertTrue(shown.toString(), shown.indexOf(PROMPT) < shown.indexOf("Canvas Sneakers"));
        WishListTestEnv.clickable(WishListTestEnv.row(activity, PROMPT), Button.class).performClick();
        // The login page is started from the main screen, whose queue holds the start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Signing in on the Account tab: the open wishlist tab loads the user's list, without the prompt. */
    @Test
    public void signingInOnTheAccountTabReloadsTheOpenTab() throws Exception {
        MainActivity activity = WishListTestEnv.openWishList();
        WishListTestEnv.await(() -> WishListTestEnv.texts(activity).contains(PROMPT));
        activity.findViewById(R.id.tab_myaccount).performClick();
        WishListTestEnv.await(() -> WishListTestEnv.find(activity.getWindow().getDecorView(), "Sign in / Register") != null);
        WishListTestEnv.find(activity.getWindow().getDecorView(), "Sign in / Register").performClick();
        // Signs in through the login intent that the Account tab's button started.
        WishListTestEnv.signIn(shadowOf(activity).getNextStartedActivity(), "buyer@storefront.example");
        // The wish list tab is opened again after sign-in, and must now show the signed-in user's
        // list.
        activity.findViewById(R.id.tab_wishlist).performClick();
        WishListTestEnv.await(() -> WishListTestEnv.texts(activity).contains("Leather Sandals"));
        List<String> shown = WishListTestEnv.texts(activity);
        // The signed-in user's three wishes are shown and the guest prompt is gone.
        assertTrue(shown.toString(), shown.contains("3 items"));
        assertFalse(shown.toString(), shown.contains(PROMPT));
    }

    /**
     * Signs out after each test and waits for the logout callback, so the next test starts as a
     * guest.
     */
    @After
    public void signedOut() throws Exception {
        boolean[] out = {false};
        ServiceLocator.getServiceInstance(IUserService.class).logout(null, () -> out[0] = true);
        WishListTestEnv.await(() -> out[0]);
        assertTrue(out[0]);
    }
}
