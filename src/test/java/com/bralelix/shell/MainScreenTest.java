package com.bralelix.shell;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralelix.global.arch.material.enhanced.bottomnavigation.BottomNavigationView;
import com.ut.mini.UTAnalytics;
import com.welteria.welteria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main screen: the five tabs, selecting one shows its page and tracks the click; a
 * /wishlist.html link or the tabName extra opens the screen on that tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * setup() takes the activity through create, start and resume. Idling then runs the posted
     * fragment work.
     */
    private static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The title of the menu item whose id is currently selected.
     */
    private static String selectedTitle(MainActivity activity) {
        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation_view);
        return bar.getMenu().findItem(bar.getSelectedItemId()).getTitle().toString();
    }

    @Test
    public void tabBarShowsFiveTabsAndAClickSelectsShowsAndTracks() {
        MainActivity activity = launch(new Intent());
        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation_view);
        Menu menu = bar.getMenu();
        assertEquals(5, menu.size());
        String[] titles = {"Home", "Category", "New In", "Wishlist", "Account"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
            assertTrue(menu.getItem(i).isVisible());
        }
        assertEquals("Home", selectedTitle(activity));

        // Clearing the hits means tracked() sees only this click.
        UTAnalytics.getInstance().getDefaultTracker().clearSentHits();
        activity.findViewById(R.id.tab_newin).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("New In", selectedTitle(activity));
        // The New In module is not in the app yet: its place holds a plain page with its title.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(page.isVisible());
        // The plain page's root view is the TextView itself.
        assertEquals("New In", ((TextView) page.getView()).getText().toString());
        assertTrue(tracked("Bottom_NewIn_Click"));
    }

    @Test
    public void wishlistLinkAndTabNameExtraPickTheTab() {
        // The /wishlist.html path picks the Wishlist tab.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/wishlist.html"));
        assertEquals("Wishlist", selectedTitle(launch(link)));

        // The tabName value "myaccount" maps to the Account tab.
        Intent extra = new Intent().putExtra("tabName", "myaccount");
        assertEquals("Account", selectedTitle(launch(extra)));

        // An unknown tab name falls back to the first tab.
        assertEquals("Home", selectedTitle(launch(new Intent().putExtra("tabName", "nosuchtab"))));
    }

    /**
     * Matches on a substring of ARG1, so a longer event name containing eventName also counts. A
     * missing ARG1 is read as "null".
     */
    private static boolean tracked(String eventName) {
        List<Map<String, String>> hits = UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        for (Map<String, String> hit : hits) {
            if (String.valueOf(hit.get("ARG1")).contains(eventName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void switchingBackReusesTheTabsPageAndDetachesTheOther() {
        MainActivity activity = launch(new Intent());
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        activity.findViewById(R.id.tab_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab pages are tagged with their tab's id as a string. That is how the home page is found
        // again below.
        Fragment category = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_category));
        assertTrue(home.isDetached());
        assertTrue(category.isVisible());

        activity.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same instance as before: switching back reattaches the home page and does not build
        // a new one.
        assertTrue(home == activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_home)));
        assertTrue(home.isVisible());
        assertTrue(category.isDetached());
        // The Category tab tracks its click as "Bottom_Shop_Click".
        assertTrue(tracked("Bottom_Shop_Click"));
        assertTrue(tracked("Bottom_Home_Click"));
    }
}
