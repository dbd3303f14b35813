package app.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ut.mini.UTAnalytics;
import com.welteria.module.search.impl.activate.SearchActivateActivity;
import com.welteria.module.search.impl.srp.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import app.core.ids.ViewIds;
import app.prefs.PreferenceManager2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search door: submitting a keyword tracks Click_Search, keeps it as a recent search and opens its
 * results page through Nav; an empty keyword is not searched.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDoorTest {

    /**
     * Sets the text, then sends only an Enter key-down, the key the door submits on.
     */
    private static void submit(EditText input, String text) {
        input.setText(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void submittedKeywordIsTrackedKeptAndOpensItsResults() {
        ActivityController<SearchActivateActivity> controller = Robolectric.buildActivity(SearchActivateActivity.class).setup();
        Activity door = controller.get();
        EditText input = door.findViewById(ViewIds.searchInput);

        // Two spaces count as an empty keyword, so no page may open.
        submit(input, "  ");
        assertNull(shadowOf(door).getNextStartedActivity());

        submit(input, "dress");
        Intent next = shadowOf(door).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        // startsWith leaves room for anything appended after the .html path.
        assertTrue(next.getDataString().startsWith("https://www.storefront.example/s/en/dress.html"));
        assertEquals("dress", next.getStringExtra("keywords"));

        boolean tracked = false;
        // Hits are matched on their whole toString, so Click_Search and the keyword may sit under
        // any keys.
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            tracked |= hit.toString().contains("Click_Search") && hit.toString().contains("dress");
        }
        assertTrue(tracked);
        // Recent searches are kept as one stored string, with the keyword followed by |-f-|.
        assertTrue(PreferenceManager2.getInstance().getString("CACHE_RECENTLY_SEARCH", "").contains("dress|-f-|"));
        // back on the door, the keyword is among its recent searches
        controller.pause().stop().restart().resume();
        // Emptying the input brings the recent list back. The looper drain lets the views update
        // before they are read.
        input.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = SearchTestSupport.texts(door.findViewById(android.R.id.content));
        // The entry right after the Recent searches title is the newest keyword.
        assertEquals("dress", shown.get(shown.indexOf("Recent searches") + 1));
        controller.pause().stop().destroy();
    }

    @Test
    public void typedTextShowsTheServersSuggestionsAndATapSearchesOne() {
        Activity door = Robolectric.buildActivity(SearchActivateActivity.class).setup().get();
        EditText input = door.findViewById(ViewIds.searchInput);
        View root = door.findViewById(android.R.id.content);

        input.setText("summer");
        assertTrue(SearchTestSupport.await(() -> SearchTestSupport.find(root, "summer floral dress") != null));
        assertTrue(SearchTestSupport.texts(root).contains("summer dress"));
        // Only suggestions for the typed text may be listed.
        assertFalse(SearchTestSupport.texts(root).contains("sneakers"));

        SearchTestSupport.find(root, "summer floral dress").performClick();
        Intent next = shadowOf(door).getNextStartedActivity();
        assertEquals("summer floral dress", next.getStringExtra("keywords"));

        input.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the text removes the suggestions.
        assertNull(SearchTestSupport.find(root, "summer dress"));
    }

    @Test
    public void recentSearchesAreShownNewestFirstAtMostFiftyAndATapSearchesAgain() {
        ActivityController<SearchActivateActivity> first = Robolectric.buildActivity(SearchActivateActivity.class).setup();
        EditText input = first.get().findViewById(ViewIds.searchInput);
        // Submits 51 keywords, kw0 to kw50, which is one over the cap of fifty. kw10 is then
        // submitted again, so kw0 must drop and kw10 must move to the top without a duplicate.
        for (int i = 0; i <= 50; i++) {
            submit(input, "kw" + i);
        }
        submit(input, "kw10");
        first.pause().stop().destroy();

        // A new door reads the list back from the stored string, not from the first door's views.
        ActivityController<SearchActivateActivity> controller = Robolectric.buildActivity(SearchActivateActivity.class).setup();
        Activity again = controller.get();
        View root = again.findViewById(android.R.id.content);
        List<String> shown = SearchTestSupport.texts(root);
        int title = shown.indexOf("Recent searches");
        assertTrue(shown.toString(), title >= 0);
        // Expected order: kw10, kw50 down to kw11, then kw9 down to kw1, which is 50 entries.
        List<String> recent = shown.subList(title + 1, title + 51);
        assertEquals("kw10", recent.get(0));
        assertEquals("kw50", recent.get(1));
        assertEquals("kw1", recent.get(49));
        assertFalse(shown.contains("kw0"));
        assertEquals(1, java.util.Collections.frequency(shown, "kw10"));

        SearchTestSupport.find(root, "kw42").performClick();
        assertEquals("kw42", shadowOf(again).getNextStartedActivity().getStringExtra("keywords"));
        // The input is looked up on this door, since the old reference belongs to the destroyed
        // first door.
        input = again.findViewById(ViewIds.searchInput);
        // Any typed text, even one letter, hides the recent list.
        input.setText("k");
        assertFalse(SearchTestSupport.texts(root).contains("Recent searches"));
        controller.pause().stop().destroy();
    }
}
