package com.taobao.android.searchbaseframe;

import android.app.Application;

import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The core a host builds once, and a search through it: events, parsing, paging and failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreSearchTest {
    /** Listens as a page's presenter does. */
    public static class Events {
        public final List<String> seen = new ArrayList<>();

        public void onEventMainThread(SearchEvent.Before e) {
            seen.add("before:" + e.isNew());
        }

        public void onEventMainThread(SearchEvent.After e) {
            seen.add("after:" + e.isNew());
        }
    }

    @Test
    public void coreHoldsItsPartsAndSearchesPageByPage() {
        SCore core = SearchFrameTestEnv.start();
        assertTrue(core.factory().page() instanceof PageFactory);
        assertTrue(core.factory().list() instanceof ListFactory);
        assertNotNull(core.config().list());
        assertNotNull(core.templateDownloadManager());
        assertNotNull(core.templateCacheManager());
        // the core's event bus reaches what is registered on it
        Events coreEvents = new Events();
        core.eventBus().register(coreEvents);
        core.eventBus().post(new SearchEvent.After(true, false));
        assertEquals("[after:true]", coreEvents.seen.toString());

        SearchFrameTestEnv.ProductDatasource datasource = new SearchFrameTestEnv.ProductDatasource(core);
        datasource.setParam("q", "shoes");
        Events events = new Events();
        datasource.subscribe(events);
        datasource.doNewSearch();
        assertTrue(SearchFrameTestEnv.await(() -> events.seen.contains("after:true")));
        BaseSearchResult total = datasource.getTotalSearchResult();
        assertEquals(2, total.getCellsCount());
        assertEquals("shoes 1", ((SearchFrameTestEnv.ProductBean) total.getCell(0)).title);
        assertEquals("[tips]", total.getThemeBean().listHeaders.toString());
        // a module with no parser and no template is dropped
        assertNull(total.getMod("tips"));
        assertTrue(datasource.hasNextPage());

        datasource.doNextPageSearch();
        assertTrue(SearchFrameTestEnv.await(() -> events.seen.contains("after:false")));
        datasource.doNextPageSearch();
        assertTrue(SearchFrameTestEnv.await(() -> events.seen.size() == 6));
        assertEquals(5, datasource.getTotalSearchResult().getCellsCount());
        assertEquals("shoes 5", ((SearchFrameTestEnv.ProductBean) datasource.getTotalSearchResult().getCell(4)).title);
        assertFalse(datasource.hasNextPage());
        assertEquals("[before:true, after:true, before:false, after:false, before:false, after:false]", events.seen.toString());
    }

    @Test
    public void templatedModulesAreKeptAndFailuresReported() {
        SCore core = SearchFrameTestEnv.start();
        SearchFrameTestEnv.ProductDatasource datasource = new SearchFrameTestEnv.ProductDatasource(core);
        datasource.setParam("q", "fail");
        Events events = new Events();
        datasource.subscribe(events);
        datasource.doNewSearch();
        assertTrue(SearchFrameTestEnv.await(() -> events.seen.contains("after:true")));
        BaseSearchResult failed = datasource.getTotalSearchResult();
        assertTrue(failed.isFailed());
        assertTrue(failed.getError().isNetError());
        assertFalse(datasource.hasNextPage());

        // a module whose type has a template becomes a template module
        BaseSearchResult result = new BaseSearchResult(core, true);
        TemplateBean template = new TemplateBean();
        template.templateName = "nt_tips";
        template.version = "3";
        result.addTemplate(template);
        com.alibaba.fastjson.JSONObject tips = new com.alibaba.fastjson.JSONObject();
        tips.put("tItemType", "nt_tips");
        assertTrue(core.modParserRegistration().parse(tips, result) instanceof MuiseBean);
        assertEquals("nt_tips_3", template.getFileName());
    }
}
