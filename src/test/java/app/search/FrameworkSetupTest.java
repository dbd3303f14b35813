package app.search;

import android.content.Intent;
import android.net.Uri;

import com.bralelix.module.common.init.core.SearchCore;
import com.bralelix.shell.MainActivity;
import com.taobao.android.muise_sdk.MUSEnvironment;
import com.taobao.android.searchbaseframe.SCore;
import com.welteria.module.search.impl.activate.SearchActivateActivity;
import com.welteria.module.search.impl.init.SearchServiceImpl;
import com.welteria.module.search.impl.srp.SearchResultActivity;
import com.welteria.module.search.service.ISearchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.search.params.AeMtopNetAdapter;
import app.service.ServiceLocator;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Framework setup: the app's start runs the search service's init; the category tab builds the
 * search core (the search part's net adapter and cells); the search pages and the search service
 * find that core and build no second one.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkSetupTest {

    @Test
    public void coreIsBuiltOnceAndSharedByTheSearchPages() {
        // The app's start loads the modules (LoadModulesTask): the search service's init prepares the
        // framework, whose template engine gets the app's environment.
        assertTrue(SearchTestSupport.await(() -> MUSEnvironment.getConfig().get("aeEnv") != null));
        // The category tab is what builds the search core, so it opens first. SearchCore.CORE is
        // read only after its setup.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tabName", "category");
        Robolectric.buildActivity(MainActivity.class, tab).setup();
        SCore core = SearchCore.CORE;
        assertNotNull(core);
        // The core carries the search part's own net adapter, AeMtopNetAdapter, not some other
        // one.
        assertTrue(core.net().getApiAdapter() instanceof AeMtopNetAdapter);

        // Both search pages open after the core exists and must not replace it. The assertSame
        // below compares against the reference taken above.
        Robolectric.buildActivity(SearchActivateActivity.class).setup();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/s/en/dress.html"))
                .setClass(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        Robolectric.buildActivity(SearchResultActivity.class, link).setup();
        // The locator hands out the search module's implementation, which uses that same core.
        assertTrue(ServiceLocator.getServiceInstance(ISearchService.class) instanceof SearchServiceImpl);
        assertSame(core, SearchCore.CORE);
    }
}
