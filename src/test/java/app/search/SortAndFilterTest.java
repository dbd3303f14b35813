package app.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welteria.module.search.impl.init.zenvoza.bridge.AlkSearchRefileModule;
import com.welteria.module.search.impl.srp.SearchResultActivity;
import com.welteria.module.search.impl.srp.event.ParamChangeEvent;
import com.welteria.module.search.impl.srp.refine.searchtpp.SrpTppRefinePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.event.EventBus;
import app.search.srp.change.ParamChangeHolder;
import server.ApiRequest;
import server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Sort and filter: a sort choice and a filter panel change go into the results request and the
 * list is searched again.
 */
@RunWith(RobolectricTestRunner.class)
public class SortAndFilterTest {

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
    public void sortAndFilterChangeTheRequestAndReloadTheList() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/s/en/bag.html"));
        intent.setClass(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        Activity page = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        assertTrue(SearchTestSupport.await(() -> ResultsPageTest.titles(page).size() == 2));
        assertEquals(Arrays.asList("Woven Tote Bag", "Mini Crossbody Bag"), ResultsPageTest.titles(page));

        // the sort bar's choice "price low to high", as its presenter posts it
        ParamChangeHolder sort = new ParamChangeHolder(true, false);
        sort.paramChangeEvent = new ParamChangeEvent("changeParams", SrpTppRefinePresenter.buildSortJson("price", "asc"));
        EventBus.getDefault().post(sort);
        assertTrue(SearchTestSupport.await(() -> ResultsPageTest.titles(page).get(0).equals("Mini Crossbody Bag")));
        assertTrue(lastParams(), lastParams().contains("\"sortType\":\"price\"") && lastParams().contains("\"sortOrder\":\"asc\""));

        // the filter panel's template asks for a minimum price through its "xsearchEvent" module
        new AlkSearchRefileModule("xsearchEvent", null)
                .filterSearchOption("{\"searchParams\":\"{\\\"minPrice\\\":\\\"10\\\"}\",\"paramType\":\"add\"}", null);
        assertTrue(SearchTestSupport.await(() -> ResultsPageTest.titles(page).size() == 1));
        assertEquals(Arrays.asList("Woven Tote Bag"), ResultsPageTest.titles(page));
        assertTrue(lastParams().contains("\"minPrice\":\"10\"") && lastParams().contains("\"sortType\":\"price\""));
    }
}
