package wishlist;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bralelix.shell.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Item actions: tapping a wish opens its product page; its remove button removes it on the server
 * and drops it from the list, and the count goes down.
 */
@RunWith(RobolectricTestRunner.class)
public class WishItemActionsTest {

    @Test
    public void itemOpensItsProductAndRemoveDropsIt() throws Exception {
        WishListTestEnv.signIn();
        MainActivity activity = WishListTestEnv.openWishList();
        WishListTestEnv.await(() -> WishListTestEnv.texts(activity).contains("Mini Crossbody Bag"));

        ViewGroup row = WishListTestEnv.row(activity, "Mini Crossbody Bag");
        assertNotNull(row);
        View item = null;
        // The row's click target is a child whose class is exactly View and that has a listener;
        // if several match, the last one wins.
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child.getClass() == View.class && child.hasOnClickListeners()) {
                item = child;
            }
        }
        assertNotNull(item);
        item.performClick();
        // Read right after the click with no idle in between, so the product page must be started
        // synchronously.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.pelbetra.detail.ProductDetailActivity", opened.getComponent().getClassName());
        // The opened page is for the wish's product, id 1006, which is carried in the data URI's
        // query.
        assertEquals("1006", opened.getData().getQueryParameter("productId"));

        // The remove button is the row's ImageButton.
        WishListTestEnv.clickable(row, ImageButton.class).performClick();
        WishListTestEnv.await(() -> !WishListTestEnv.texts(activity).contains("Mini Crossbody Bag"));
        List<String> shown = WishListTestEnv.texts(activity);
        assertFalse(shown.toString(), shown.contains("Mini Crossbody Bag"));
        // Three wishes before, one removed: "2 items".
        assertTrue(shown.toString(), shown.contains("2 items"));
        // Of the three names, Leather Sandals now comes first in what names returns.
        assertEquals(shown.toString(), "Leather Sandals", WishListTestEnv.names(activity,
                "Mini Crossbody Bag", "Leather Sandals", "Linen Midi Skirt").get(0));
    }
}
