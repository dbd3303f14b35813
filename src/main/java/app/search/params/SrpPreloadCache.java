/*
 * Starts the search for a result page before the page opens, then hands the running data source
 * over to it. preloadSearch builds a data source from the launching Intent, applies its parameters
 * and starts the search. It stores the source in static fields and tags the Intent with a key. The
 * page later passes that key to takeCachedSource, which returns the source once and clears it.
 * Only one preloaded source is held at a time, so a new preload replaces one that was never taken.
 */
package app.search.params;

import android.content.Intent;
import android.os.Bundle;

import com.bralelix.module.common.init.core.SearchCore;
import com.welteria.module.search.impl.srp.model.SrpSearchDataSource;
import com.welteria.module.search.impl.srp.model.pojo.XSearchPageParams;

import app.search.srp.url.SearchUrlParser;
import h.j.b.g.a.liststyle.SearchInitializer;
import app.util.StringUtils;

public class SrpPreloadCache {

    public static SrpSearchDataSource cachedSource;
    public static String cachedKey;

    /**
     * Returns null when the key differs from the stored one, including after a newer preload. On a
     * match the source is cleared, so a second take with the same key returns null.
     */
    public static SrpSearchDataSource takeCachedSource(String key) {
        if (!StringUtils.equals(key, cachedKey)) {
            return null;
        }

        SrpSearchDataSource source = cachedSource;
        cachedSource = null;

        return source;
    }

    /**
     * Order matters: reset, then s1=MAIN, then the URI params from extraMap, then cid, pst,
     * stdCatId and q, each added only when non-empty.
     */
    public static void applySearchParams(XSearchPageParams pageParams, SrpSearchDataSource srpDataSource) {
        srpDataSource.reset();
        srpDataSource.addExtraParam("s1", "MAIN");
        srpDataSource.updateUriParams(pageParams.extraMap);
        if (StringUtils.isNotEmpty(pageParams.catId)) {
            srpDataSource.addExtraParam("cid", pageParams.catId);
        }
        if (StringUtils.isNotEmpty(pageParams.catId)) {
            srpDataSource.addExtraParam("cid", pageParams.catId);
        }
        if (StringUtils.isNotEmpty(pageParams.pst)) {
            srpDataSource.addExtraParam("pst", pageParams.pst);
        }
        if (StringUtils.isNotEmpty(pageParams.stdCatId)) {
            srpDataSource.addExtraParam("stdCatId", pageParams.stdCatId);
        }
        if (StringUtils.isNotEmpty(pageParams.query)) {
            srpDataSource.addExtraParam("q", pageParams.query);
        }
    }

    public static void preloadSearch(Intent it) {
        // A null Intent or one without extras is a no-op, and nothing is cached.
        if (it == null || it.getExtras() == null) {
            return;
        }
        Bundle bun = it.getExtras();
        // The data source below is built on SearchCore.CORE, so the framework is initialised first
        // when it is still null.
        if (SearchCore.CORE == null) {
            SearchInitializer.initialize();//初始化核心框架
        }

        SrpSearchDataSource srpDataSource = new SrpSearchDataSource(SearchCore.CORE, null, null);
        srpDataSource.updateParams();

        XSearchPageParams pageParams = SearchUrlParser.parseSearchParams(bun, it);

        // Both the Intent's own map and the bundle extras are merged into the extra map before the
        // parameters are applied.
        pageParams.updateExtraMap(SearchUrlParser.intentToMap(it));
        pageParams.updateExtraMap(SearchUrlParser.extractExtras(bun));

        applySearchParams(pageParams, srpDataSource);

        srpDataSource.doNewSearch();

        // The key is the current time in milliseconds as a decimal string; for example, 123456 ms
        // becomes "123456".
        cachedKey = System.currentTimeMillis() + "";
        cachedSource = srpDataSource;
        // The key travels with the Intent so the page it opens can claim this source through
        // takeCachedSource.
        it.putExtra("preload_search", cachedKey);
    }

}
