package app.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bralelix.service.nav.Nav;
import com.bralelix.shell.MainActivity;
import com.welteria.module.search.impl.srp.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.core.ids.ViewIds;
import app.search.params.SrpPreloadCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cart badge: the results bar shows the bag count, 1 to 99 or 99+, and its icon opens the bag.
 */
@RunWith(RobolectricTestRunner.class)
public class CartBadgeTest {

    @Test
    public void resultsBarShowsTheBagCountAndItsIconOpensTheBag() {
        // The search url starts the results page as a deep link would.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://www.storefront.example/s/en/dress.html"));
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        Activity page = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        View badge = page.findViewById(ViewIds.cartBadge);
        TextView count = page.findViewById(ViewIds.cartCountText);
        // Each case is the count sent, the text expected and the badge visibility. 150 is capped
        // to 99+, and 0 hides the badge while leaving the last text, 5.
        for (Object[] c : Arrays.asList(new Object[]{150, "99+", View.VISIBLE}, new Object[]{5, "5", View.VISIBLE}, new Object[]{0, "5", View.GONE})) {
            LocalBroadcastManager.getInstance(page).sendBroadcast(
                    new Intent("action_on_bag_count_update").putExtra("bag_total_items_count_key", (int) c[0]));
            SearchTestSupport.await(() -> badge.getVisibility() == (int) c[2]);
            assertEquals(c[2], badge.getVisibility());
            assertEquals(c[1], count.getText().toString());
        }
        ((android.view.ViewGroup) page.findViewById(ViewIds.cartContainer)).getChildAt(0).performClick();
        // The bag page is opened by url.
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().startsWith("https://www.shop.example/trade/shoppingbag.html"));
    }
}
