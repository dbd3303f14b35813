package app.search;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.ApiRequest;
import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sort and filter: the results page's sort bar and its Filter entry (the filter panel, a template)
 * put the chosen order and filter into the results request, and the list reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class SortAndFilterTest {

    /**
     * Params of the latest results request, or empty if none was sent. Each call rereads the
     * server's log, so it sees requests made since the last call.
     */
    private static String lastParams() {
        String params = "";
        for (ApiRequest request : ServerStandIn.get().received()) {
            if (request.api.endsWith("Recommend.recommend")) {
                params = request.param("params");
            }
        }
        return params;
    }

    @Test
    public void theSortBarAndTheFilterPanelReloadTheList() {
        Activity page = SearchTestSupport.open(SearchTestSupport.submit(SearchTestSupport.door(), "bag"));
        View root = page.getWindow().getDecorView();
        assertTrue(SearchTestSupport.await(() -> SearchTestSupport.cells(page).size() == 10));
        assertEquals(Arrays.asList("Woven Tote Bag", "USD 12.30", "Mini Crossbody Bag", "USD 9.90"), SearchTestSupport.cells(page).subList(0, 4));

        // the sort bar's Price offers its orders; "Price low to high" reloads the list in that order
        SearchTestSupport.tap(SearchTestSupport.find(root, "Price"));
        // The orders open in a popup outside the page's view tree, so they are looked up in
        // Robolectric's latest popup window.
        View orders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        SearchTestSupport.tap(SearchTestSupport.find(orders, "Price low to high"));
        // Mini Crossbody Bag at USD 9.90 moving to the top shows the list was reloaded in
        // ascending price.
        assertTrue(SearchTestSupport.await(() -> SearchTestSupport.cells(page).get(0).equals("Mini Crossbody Bag")));
        assertTrue(lastParams(), lastParams().contains("\"sortType\":\"price\"") && lastParams().contains("\"sortOrder\":\"asc\""));

        // the Filter entry opens the filter panel with the server's choices; a choice reloads the list
        SearchTestSupport.tap(SearchTestSupport.find(root, "Filter"));
        // The panel's choices come from the server, so one is awaited before tapping.
        assertTrue(SearchTestSupport.await(() -> SearchTestSupport.find(root, "From USD 10") != null));
        assertNotNull(SearchTestSupport.find(root, "In stock"));
        SearchTestSupport.tap(SearchTestSupport.find(root, "From USD 10"));
        // Eight texts are four products at USD 10 or more, and the USD 9.90 bag is gone.
        assertTrue(SearchTestSupport.await(() -> SearchTestSupport.cells(page).size() == 8));
        assertEquals(Arrays.asList("Canvas Belt Bag", "USD 10.70", "Woven Tote Bag", "USD 12.30"), SearchTestSupport.cells(page).subList(0, 4));
        // The filter keeps the chosen order: minPrice and the price sort go in the same request.
        assertTrue(lastParams().contains("\"minPrice\":\"10\"") && lastParams().contains("\"sortType\":\"price\""));
    }
}
