package com.taobao.android.searchbaseframe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorView;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingView;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingView;
import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.context.BaseSearchContext;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A result page built from the factories (header, single list, loading and error parts) showing a search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultsPageTest {
    /** The host's plain state view (loading or error), visible or not. */
    static class StateView<P> extends AbsView<FrameLayout, P> {
        /**
         * Stays null until createView runs, so setVisibility must tolerate a view that was never
         * created.
         */
        FrameLayout root;
        String state = "";

        public FrameLayout createView(Context context, @Nullable ViewGroup parent) {
            root = new FrameLayout(context);
            return root;
        }

        public FrameLayout getView() {
            return root;
        }

        /**
         * Hiding records "hidden". Showing keeps whatever state was set last, so a view shown
         * again reports its earlier state, such as "loading".
         */
        public void setVisibility(boolean visible) {
            if (root != null) {
                root.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            state = visible ? state : "hidden";
        }

        public void setHeight(int height) { }

        public void showNetError(String error) { state = "netError"; }

        public void showProgramError(String error) { state = "programError"; }

        public void showErrorCode(String code) { }

        public void showNoProduct() { state = "noProduct"; }

        public void setMarginTop(int marginTop) { }

        public void toLoading() { state = "loading"; }

        public void toError() { state = "error"; }

        public void toNoMore() { state = "noMore"; }

        public void toWaiting() { state = "waiting"; }

        public void setBackgroundColor(int color) { }
    }

    static class ListLoading extends StateView<IBaseSrpLoadingPresenter> implements IBaseSrpLoadingView {
    }

    static class PageLoading extends StateView<IBaseSrpPageLoadingPresenter> implements IBaseSrpPageLoadingView {
    }

    static class ListError extends StateView<IBaseSrpErrorPresenter> implements IBaseSrpErrorView {
    }

    static class PageError extends StateView<IBaseSrpPageErrorPresenter> implements IBaseSrpPageErrorView {
    }

    /** The host's product cell. */
    static class ProductHolder extends WidgetViewHolder<SearchFrameTestEnv.ProductBean, Object> {
        /**
         * Shared by every ProductHolder and never cleared here. The test reads only its first two
         * entries, which come from the first page bound.
         */
        static final List<String> BOUND = new ArrayList<>();

        ProductHolder(CellFactory.CellWidgetParamsPack pack) {
            super(new View(pack.activity), pack.activity, pack.parent, pack.listStyle, pack.boundWidth, pack.modelAdapter);
            // A fixed 40 px row height gives each row a size. Short rows keep the end of the list
            // in view, which the item-count check below relies on.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        }

        @Override
        protected void onBind(int position, SearchFrameTestEnv.ProductBean bean) {
            BOUND.add(bean.title);
        }

        @Override
        public String getLogTag() {
            return "ProductHolder";
        }
    }

    @Test
    public void pageShowsHeaderAndListOfTheSearch() {
        SCore core = SearchFrameTestEnv.start();
        final PageLoading pageLoading = new PageLoading();
        final ListError listError = new ListError();
        // The same instance is returned each time so the test can read its state afterwards.
        core.config().page().setPageLoadingView(v -> pageLoading);
        core.config().page().setPageErrorView(v -> new PageError());
        core.config().list().setFooterView(v -> new ListLoading());
        // The same instance is returned each time so the test can watch it reach "netError".
        core.config().list().setErrorView(v -> listError);
        CellFactory.CellWidgetCreator cells = pack -> new ProductHolder(pack);
        // start() registered this parser with null view creators. Registering it again adds the
        // creator for both slots.
        core.config().cell().register(new SearchFrameTestEnv.ProductParser(), cells, cells);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        SearchFrameTestEnv.ProductDatasource datasource = new SearchFrameTestEnv.ProductDatasource(core);
        datasource.setParam("q", "bags");
        PageModel<SearchFrameTestEnv.ProductDatasource> pageModel = new PageModel<>(datasource, new BaseSearchContext());
        // One list with no pager. The tab page in TabBarTest leaves this off and runs in pager
        // mode.
        pageModel.setSingleChildMode(true);
        pageModel.setIsShowHeader(true);
        pageModel.setCreateSearchBar(false);
        WidgetModelAdapter<SearchFrameTestEnv.ProductDatasource> model = new WidgetModelAdapter<>(pageModel, datasource);
        IWidgetHolder holder = new IWidgetHolder() {
            public View findView(int id) { return activity.findViewById(id); }

            public SCore getCore() { return core; }
        };
        BaseSrpPageWidget page = new BaseSrpPageWidget(activity, holder, model, content, new ViewSetter() {
            public void onAddView(@NonNull View view) { content.addView(view); }

            public void onRemoveView(@NonNull View view) { content.removeView(view); }
        });
        assertNotNull(page.getHeaderWidget());
        // Before any search the page already shows its loading view.
        assertEquals("loading", pageLoading.state);

        datasource.doNewSearch();
        // await returns false on timeout, so the assert fails instead of the test hanging.
        assertTrue(SearchFrameTestEnv.await(() -> datasource.getTotalSearchResult() != null));
        // Not asserted: if nothing is bound, the checks on BOUND below fail anyway.
        SearchFrameTestEnv.await(() -> !ProductHolder.BOUND.isEmpty());
        PartnerRecyclerView list = find(content, PartnerRecyclerView.class);
        assertNotNull(list);
        // the list shows the total result; with its end in view it has already asked for the next page
        assertEquals(datasource.getTotalSearchResult().getCellsCount(), list.getRawAdapter().getItemCount());
        // A page holds 2 products, so at least the first page is in the adapter.
        assertTrue(list.getRawAdapter().getItemCount() >= 2);
        assertEquals("[bags 1, bags 2]", ProductHolder.BOUND.subList(0, 2).toString());
        assertEquals("hidden", pageLoading.state);

        // a failed search shows the list's error state
        assertTrue(SearchFrameTestEnv.await(() -> !datasource.isSearching()));
        // With q=fail the gateway answers a NetError, which the list's error view shows as
        // "netError".
        datasource.setParam("q", "fail");
        datasource.doNewSearch();
        assertTrue(SearchFrameTestEnv.await(() -> "netError".equals(listError.state)));
        BaseSearchResult failed = datasource.getTotalSearchResult();
        assertTrue(failed.isFailed());
    }

    /**
     * Depth-first, the root itself first. Returns the first view of the type, or null when none is
     * found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
