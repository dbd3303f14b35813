package wishlist;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.shell.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ApiRequest;
import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Wishlist tab paging: a wish list longer than a page (the server's collector has 24 wishes) shows
 * the first 20; scrolling to the end asks the next page with the server's cursor and shows its
 * items; once the server gives no cursor, scrolling to the end asks nothing more.
 */
@RunWith(RobolectricTestRunner.class)
public class WishListPagingTest {

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        WishListTestEnv.signIn("collector@storefront.example");
        MainActivity activity = WishListTestEnv.openWishList();
        WishListTestEnv.await(() -> WishListTestEnv.texts(activity).contains("24 items"));
        RecyclerView list = (RecyclerView) WishListTestEnv.row(activity, "Nylon Duffel Bag").getParent();
        // Taken after the first page so later counts are relative to it, whatever other rows the
        // adapter holds besides wishes.
        int firstPage = list.getAdapter().getItemCount();
        // Opening the tab must ask exactly one page; a second request here would mean it already
        // paged before any scroll.
        assertEquals(listRequests().toString(), 1, listRequests().size());

        scrollToEnd(list);
        WishListTestEnv.await(() -> list.getAdapter().getItemCount() == firstPage + 4);
        List<ApiRequest> asked = listRequests();
        assertEquals(asked.toString(), 2, asked.size());
        // The second request carries the cursor the server sent with the first page.
        assertEquals("20", asked.get(1).param("itemCursor"));
        assertEquals(firstPage + 4, list.getAdapter().getItemCount());
        // Brings the last row into layout, so its view holder exists below, and reaching the end
        // again must ask nothing.
        scrollToEnd(list);
        // the oldest wish, last of the second page, is the list's last row
        int last = list.getAdapter().getItemCount() - 1;
        assertNotNull(WishListTestEnv.find(list.findViewHolderForAdapterPosition(last).itemView, "Summer Floral Dress"));

        // the last page came without a cursor: nothing more is asked
        assertEquals(listRequests().toString(), 2, listRequests().size());
    }

    private static void scrollToEnd(RecyclerView list) throws InterruptedException {
        // scrollToPosition only requests a layout; measuring and laying out at the current size
        // applies it now, so the last rows bind.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Idles for a fixed second rather than until a condition, because it is also used where
        // nothing must happen.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static List<ApiRequest> listRequests() {
        List<ApiRequest> out = new ArrayList<>();
        for (ApiRequest request : ServerStandIn.get().received()) {
            // Other server calls made by the screen are left out of the count.
            if (request.api.equals("mtop.fx.app.wishlist.getItemList")) {
                out.add(request);
            }
        }
        return out;
    }
}
