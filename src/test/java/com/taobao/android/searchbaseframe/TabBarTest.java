package com.taobao.android.searchbaseframe;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPageWidget;
import com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.context.BaseSearchContext;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.StandardWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A result page with tabs (pager mode): the header's tab bar is bound once the pager is ready. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabBarTest {
    /**
     * Depth-first through StandardWidget children. Returns null when no tab widget is found.
     */
    private static BaseSrpTabWidget findTab(IWidget widget) {
        if (widget instanceof BaseSrpTabWidget) {
            return (BaseSrpTabWidget) widget;
        }
        if (widget instanceof StandardWidget) {
            for (IWidget child : ((StandardWidget) widget).getChildren()) {
                BaseSrpTabWidget found = findTab(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tabBarShowsTheTabsOfTheReadyPager() {
        SCore core = SearchFrameTestEnv.start();
        core.config().page().setPageLoadingView(v -> new ResultsPageTest.PageLoading());
        core.config().page().setPageErrorView(v -> new ResultsPageTest.PageError());
        core.config().list().setFooterView(v -> new ResultsPageTest.ListLoading());
        core.config().list().setErrorView(v -> new ResultsPageTest.ListError());
        CellFactory.CellWidgetCreator cells = pack -> new ResultsPageTest.ProductHolder(pack);
        core.config().cell().register(new SearchFrameTestEnv.ProductParser(), cells, cells);

        // Unlike the single-list page, this page runs in pager mode and is hosted by a
        // FragmentActivity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        SearchFrameTestEnv.ProductDatasource datasource = new SearchFrameTestEnv.ProductDatasource(core);
        // "tabbed" makes the gateway add two tabs: "all" (selected) and "deals".
        datasource.setParam("q", "tabbed");
        PageModel<SearchFrameTestEnv.ProductDatasource> pageModel = new PageModel<>(datasource, new BaseSearchContext());
        pageModel.setIsShowHeader(true);
        pageModel.setCreateSearchBar(false);
        WidgetModelAdapter<SearchFrameTestEnv.ProductDatasource> model = new WidgetModelAdapter<>(pageModel, datasource);
        // each tab's page shows the same search, as a host that keeps one datasource would
        model.setModelCreator(token -> model);
        IWidgetHolder holder = new IWidgetHolder() {
            public View findView(int id) { return activity.findViewById(id); }

            public SCore getCore() { return core; }
        };
        BaseSrpPageWidget page = new BaseSrpPageWidget(activity, holder, model, content, new ViewSetter() {
            public void onAddView(@NonNull View view) { content.addView(view); }

            public void onRemoveView(@NonNull View view) { content.removeView(view); }
        });
        BaseSrpTabWidget tab = findTab(page);
        assertNotNull(tab);
        TabLayout bar = (TabLayout) tab.getView();
        // The tab bar stays hidden until a result with tabs arrives.
        assertEquals(View.GONE, bar.getVisibility());

        datasource.doNewSearch();
        // Only the search result's tabs make the bar visible. await bounds the wait to 5 s.
        assertTrue(SearchFrameTestEnv.await(() -> bar.getVisibility() == View.VISIBLE));
        assertEquals(2, bar.getTabCount());
        // Index 1 is the second tab in the gateway's order.
        assertEquals("deals", tab.getPresenter().getTabBean(1).bizName);
    }
}
