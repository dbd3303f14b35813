package app.search;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.welteria.module.search.impl.activate.SearchActivateActivity;
import com.welteria.module.search.impl.srp.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.ids.ViewIds;
import app.search.params.SrpPreloadCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Preload: opening a search link through Nav passes SearchRouterProcessor, which starts the search
 * before the results page opens; the page takes that search (once) instead of sending its own.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadTest {

    @Test
    public void searchOpenedThroughNavIsPreloadedAndTakenByTheResultsPage() {
        Activity door = Robolectric.buildActivity(SearchActivateActivity.class).setup().get();
        EditText input = door.findViewById(ViewIds.searchInput);
        input.setText("dress");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        Intent next = shadowOf(door).getNextStartedActivity();
        String key = next.getStringExtra("preload_search");
        assertNotNull(key);
        assertEquals(SrpPreloadCache.cachedKey, key);
        assertNotNull(SrpPreloadCache.cachedSource);

        Activity page = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        assertNull(SrpPreloadCache.cachedSource);
        assertTrue(SearchTestSupport.await(() -> ResultsPageTest.titles(page).contains("Summer Floral Dress")));
        assertNull(SrpPreloadCache.takeCachedSource(key));
    }
}
