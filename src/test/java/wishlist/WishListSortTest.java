package wishlist;

import android.widget.Spinner;

import com.bralelix.shell.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Sort: choosing another order in the sort floor's spinner loads the list again in that order; when
 * the load fails, the spinner goes back to the order the server confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class WishListSortTest {
    /**
     * names() keeps only these texts, so prices, counts and other labels do not shift the row
     * order checked below.
     */
    private static final String[] NAMES = {"Mini Crossbody Bag", "Leather Sandals", "Linen Midi Skirt"};

    @Test
    public void spinnerReloadsInTheChosenOrder() throws Exception {
        WishListTestEnv.signIn();
        MainActivity activity = WishListTestEnv.openWishList();
        // At least two are needed, or subList(0, 2) below throws.
        WishListTestEnv.await(() -> WishListTestEnv.names(activity, NAMES).size() >= 2);
        // the screen shows the first two rows: newest first
        assertEquals(Arrays.asList("Mini Crossbody Bag", "Leather Sandals"),
                WishListTestEnv.names(activity, NAMES).subList(0, 2));

        Spinner spinner = find(activity.getWindow().getDecorView());
        assertNotNull(spinner);
        assertEquals("Newest first", String.valueOf(spinner.getSelectedItem()));
        // The index follows the spinner's entry order; the selected label is checked below.
        spinner.setSelection(2); // Price high to low
        // Before the reload the first row was another wish, so this row first means the new order
        // has arrived.
        WishListTestEnv.await(() -> WishListTestEnv.names(activity, NAMES).get(0).equals("Leather Sandals"));
        assertEquals(Arrays.asList("Leather Sandals", "Linen Midi Skirt"),
                WishListTestEnv.names(activity, NAMES).subList(0, 2));
        assertEquals("Price high to low", String.valueOf(spinner.getSelectedItem()));

        // without a network the next load fails and the sort the server confirmed comes back
        org.robolectric.Shadows.shadowOf(activity.getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        spinner.setSelection(3); // Price low to high
        Spinner sort = spinner;
        // Waits on the spinner going back, since a failed load leaves the rows as they were; the
        // rows are checked next.
        WishListTestEnv.await(() -> "Price high to low".equals(String.valueOf(sort.getSelectedItem())));
        assertEquals("Price high to low", String.valueOf(spinner.getSelectedItem()));
        assertEquals(Arrays.asList("Leather Sandals", "Linen Midi Skirt"),
                WishListTestEnv.names(activity, NAMES).subList(0, 2));
    }

    /**
     * Depth first: the first Spinner in the tree is taken as the sort floor's.
     */
    private static Spinner find(android.view.View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                Spinner found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
