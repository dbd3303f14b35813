package floor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wishlist.WishListTestEnv.await;
import static wishlist.WishListTestEnv.find;
import static wishlist.WishListTestEnv.signIn;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.bralelix.service.nav.Nav;
import com.welteria.module.placeorder.biz.activity.PlaceOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Ultron response to floors on a floor page: the checkout answer's components are split by
 * position (ResponseParser), so the address header sticks on top, the goods scroll in the list
 * and the Place order footer sticks at the bottom of the FloorContainerView.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFloorsTest {

    @Test
    public void theHeaderAndFooterStickOutsideTheScrollingBody() throws Exception {
        signIn();
        // A bare activity gives Nav a context to start from; the page is then built from the
        // intent Nav started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(host).toUri("https://www.shop.example/trade/placeorder.html");
        PlaceOrderActivity page = Robolectric.buildActivity(PlaceOrderActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View screen = page.getWindow().getDecorView();
        // All three texts are awaited, since the header, the list and the footer may fill at
        // different times.
        await(() -> find(screen, "Place order") != null && find(screen, "Jane Doe") != null
                && find(screen, "Items in your order") != null);
        FloorContainerView floors = container(screen);
        View list = floors.getRecyclerView();

        // The RecyclerView is the scrolling body, so a body floor must sit inside it.
        assertTrue(inside(find(floors, "Items in your order"), list));
        assertNotNull(find(floors, "Jane Doe"));
        // Each null check comes first, because inside(null, list) returns false and would pass on
        // its own.
        assertFalse(inside(find(floors, "Jane Doe"), list));
        assertNotNull(find(floors, "Place order"));
        assertFalse(inside(find(floors, "Place order"), list));
    }

    /**
     * True when group is the view itself or one of its ancestors; the walk stops at the first
     * parent that is not a View, and a null view gives false.
     */
    private static boolean inside(View view, View group) {
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == group) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first FloorContainerView, depth-first, or null.
     */
    private static FloorContainerView container(View view) {
        if (view instanceof FloorContainerView) {
            return (FloorContainerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FloorContainerView found = container(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
