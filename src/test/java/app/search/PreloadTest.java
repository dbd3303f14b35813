package app.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bralelix.module.common.init.core.SearchCore;
import com.welteria.module.search.impl.srp.model.SrpSearchDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.search.params.SrpPreloadCache;
import server.ApiRequest;
import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Preload: a keyword submitted in the search door goes through Nav's SearchRouterProcessor, which
 * starts the search before the results page opens; a page that opens after that search finished
 * shows its result, and no second request goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadTest {

    /** The results requests (not the door's suggestions) for the keyword. */
    static int searches(String keyword) {
        int count = 0;
        for (ApiRequest request : ServerStandIn.get().received()) {
            // A request counts only when all three hold: the api ends in Recommend.recommend, its
            // params contain "q":"bag" (for the keyword bag), and they contain mainSearch.
            count += request.api.endsWith("Recommend.recommend")
                    && request.param("params").contains("\"q\":\"" + keyword + "\"")
                    && request.param("params").contains("mainSearch") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aPreloadFinishedBeforeThePageOpensIsShownWithoutASecondRequest() throws InterruptedException {
        Activity door = SearchTestSupport.door();
        // Taken before the submit, so the final check sees exactly one results request for the
        // whole flow: the preload's.
        int before = searches("bag");
        Intent next = SearchTestSupport.submit(door, "bag");
        // Read straight after the submit, before any results page exists, so this is the preload's
        // source and not one a page built.
        SrpSearchDataSource preload = SrpPreloadCache.cachedSource;
        assertNotNull(next.getStringExtra("preload_search"));
        // the preload's search and its templates' download are done (its result went to nobody)
        assertTrue(SearchTestSupport.await(() -> preload.getTotalSearchResult() != null && SearchCore.CORE.templateManager()
                .filterExistTemplate(preload.getTotalSearchResult().getTemplates().values()).isEmpty()));
        // The extra wait plus a main-looper drain lets anything the preload still posted run
        // first. The page then opens on a search that is over.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        Activity page = SearchTestSupport.open(next);
        assertTrue(SearchTestSupport.await(() -> SearchTestSupport.cells(page).size() == 10));
        assertEquals(Arrays.asList("Woven Tote Bag", "USD 12.30", "Mini Crossbody Bag", "USD 9.90"), SearchTestSupport.cells(page).subList(0, 4));
        // Exactly one more than before: the page showed the preload's result instead of searching
        // again.
        assertEquals(before + 1, searches("bag"));
    }
}
