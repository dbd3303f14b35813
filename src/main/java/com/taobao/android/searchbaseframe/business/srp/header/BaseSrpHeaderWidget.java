/*
 * Header widget that owns the header view and presenter, which come from the core factory, and
 * creates the search bar, tab and loading child widgets inside the view's containers. Each child
 * gets a param pack whose container and ViewSetter send its view into the matching header
 * container. The presenter calls these create methods during its init, in the order search bar (if
 * the model wants one), tab (if not in single child mode), then loading.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpHeaderWidget extends BaseSrpWidget<SearchAppBarLayout,
        IBaseSrpHeaderView,
        IBaseSrpHeaderPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,
        Void>
        implements IBaseSrpHeaderWidget {
    private static final String LOG_TAG = "BaseSrpHeaderWidget";

    public IViewWidget mSearchbarWidget;
    private IViewWidget mTabWidget;
    private IWidget mLoadingWidget;
    /**
     * Read from the "showSceneLayer" page config in the constructor; only a Boolean true sets it.
     */
    private boolean mShowSceneLayer;

    public BaseSrpHeaderWidget(@NonNull Activity activity,
                               @NonNull IWidgetHolder parent,
                               @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                               @Nullable ViewGroup pageAdapter,
                               @Nullable ViewSetter setter) {
        super(activity, parent, model, pageAdapter, setter);
        Object obj = ((WidgetModelAdapter)getModel()).getPageModel().getPageConfig("showSceneLayer");
        mShowSceneLayer = obj instanceof Boolean && (Boolean)obj;
    }

    /**
     * The loading view goes into the loading container and may not be removed through its setter:
     * a remove request throws IllegalStateException.
     */
    public IWidget createLoadingWidget() {
        BaseSrpParamPack pack = getCreatorParam().setContainer(getIView().getLoadingContainer()).setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View child) {
                getIView().addLoading(child);
            }

            @Override
            public void onRemoveView(@NonNull View child) {
                throw new IllegalStateException("don't remove loading");
            }
        });
        mLoadingWidget = getCore().factory().page().loadingWidget.create(pack);
        return mLoadingWidget;
    }

    public void createSearchBar() {
        performCreateSearchBar(getCore().factory().header().searchBarWidget);
    }

    /**
     * The tab container holds at most one view: adding replaces its content and removing empties
     * it.
     */
    public void createTabWidget() {
        BaseSrpParamPack pack = getCreatorParam().setContainer(getIView().getTabContainer()).setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View child) {
                getIView().setTab(child);
            }

            @Override
            public void onRemoveView(@NonNull View child) {
                getIView().setTab(null);
            }
        });
        mTabWidget = getCore().factory().header().tabWidget.create(pack);
    }

    /**
     * The presenter and view are both taken from the core factory's header section, created with a
     * null argument.
     */
    @Override
    public IBaseSrpHeaderPresenter createIPresenter() {
        return getCore().factory().header().headerPresenter.create(null);
    }

    @Override
    public IBaseSrpHeaderView createIView() {
        return getCore().factory().header().headerView.create(null);
    }

    /**
     * The standalone flag from the "standaloneSearchBar" page config (false by default) is passed
     * to the view before the creator runs, so a view added through the setter is placed in the
     * right spot. Removing the bar's view sets a null search bar, which in normal mode empties its
     * container.
     */
    public void performCreateSearchBar(Creator<BaseSrpParamPack, ? extends IViewWidget> creator) {
        BaseSrpParamPack pack = getCreatorParam()
                .setContainer(getIView().getSearchBarConainer())
                .setSetter(new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View child) {
                        getIView().setSearchBar(child);
                    }

                    @Override
                    public void onRemoveView(@NonNull View child) {
                        getIView().setSearchBar(null);
                    }
                });
        getIView().setStandaloneSearchBar(getModel().getPageModel().getPageConfigBool("standaloneSearchBar", false));
        mSearchbarWidget = creator.create(pack);
    }

    /**
     * Lets a caller build the search bar from its own creator instead of the factory default used
     * by createSearchBar().
     */
    public void createSearchBar(Creator<BaseSrpParamPack, ? extends IViewWidget> creator) {
        performCreateSearchBar(creator);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }
}
