package floor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.shell.MainActivity;
import com.oblalio.module.user.impl.nativeimpl.ui.activity.LoginActivity;
import com.oblalio.module.user.service.IUserService;
import com.pelbetra.detail.ProductDetailActivity;
import com.taobao.android.dinamicx.DXRootView;
import com.ut.mini.UTAnalytics;
import com.welteria.module.search.impl.srp.SearchResultActivity;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.dx.util.SpmKeys;
import app.home.floor.HomeFloorFragment;
import app.service.ServiceLocator;

/**
 * Spm bind, exposure and floor tap (with the _login=YES sign-in gate) on the home tab: the server's
 * floors bind their spm and record one exposure each; a tapped item is tracked as Floor_Click and
 * opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateEventsTest {

    /**
     * Depth-first search for the first TextView whose text equals the given string.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static HomeFloorFragment home(MainActivity activity) {
        // Lets the start's posted work and the first page of floors finish before the fragment is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // what the start opened itself (a guest's token check opens the login page) is no tap's
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // The home floors are expected to be the fragment shown in the main container.
        return (HomeFloorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Map<String, String> floorClick() {
        Map<String, String> hit = null;
        for (Map<String, String> h : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            if (h.toString().contains("Floor_Click")) hit = h;
        }
        return hit;
    }

    @Test
    public void aHomeFloorBindsItsSpmRecordsOneExposureAndATapOpensTheItem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFloorFragment home = home(activity);

        // the user scrolls down to the product grid
        RecyclerView list = list(home.getView());
        // The product grid is at the end of the list, and only scrolling there binds it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View title = withText(home.getView(), "Summer Floral Dress");
        assertNotNull(title);
        // The title's parent is the floor's template root, which holds the spm tags.
        DXRootView floor = (DXRootView) title.getParent();
        assertEquals("a2g34.home.moreToLove", floor.getTag(SpmKeys.spmTagKey));
        assertEquals("moreToLove", floor.getTag(SpmKeys.floorSpmCTagKey));
        // Seeing the floor on screen records its exposure under its spm.
        assertTrue(home.getExposureRecorder().visibleItems.containsKey("a2g34.home.moreToLove"));

        // Clears earlier hits, so the Floor_Click found comes from this tap.
        UTAnalytics.getInstance().getDefaultTracker().clearSentHits();
        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> hit = floorClick();
        assertNotNull(hit);
        assertTrue(hit.toString(), hit.toString().contains("spm-cnt=a2g34.home.moreToLove"));
        // The hit carries the floor's spm and, as action, the link that was opened.
        assertTrue(hit.toString(), hit.toString().contains("action=https://www.storefront.example/item/1001.html"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void homeNoticesAndCategoryBannersOpenTheirResultsOrProduct() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(activity).getView();
        // Each tap is paired with a path in the link it must open: category links open search
        // results and item links open the product page.
        String[][] taps = {{"Super Deals", "/category/200001.html"}, {"Free Shipping Week", "/item/1003.html"}, {"Shoes", "/category/200002.html"}};
        for (String[] tap : taps) {
            withText(home, tap[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            // String.valueOf keeps a null link as a failed assertion with a message rather than a
            // NullPointerException.
            assertTrue(tap[0] + ": " + opened, String.valueOf(opened.getDataString()).contains(tap[1]));
            assertEquals(tap[1].startsWith("/item") ? ProductDetailActivity.class.getName() : SearchResultActivity.class.getName(),
                    opened.getComponent().getClassName());
        }
    }

    @Test
    public void aSignedOutTapOnALoginLinkOpensTheLoginPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the user service, as the start's token task looks it up, registers the sign-in gate
        ServiceLocator.getServiceInstance(IUserService.class);
        View notice = withText(home(activity).getView(), "Your Bag");
        assertNotNull(notice);

        notice.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The tap is still tracked although the sign-in gate keeps back its link.
        assertNotNull(floorClick());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only the login page opens; the link itself does not open too.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
