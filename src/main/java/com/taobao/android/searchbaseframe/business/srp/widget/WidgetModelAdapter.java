/*
 * Gives one widget scope its own datasource while delegating page-wide state to a shared
 * PageModel: current and initial datasources, search context and layout flags are read and written
 * on the page model, so a change made through one adapter shows through every adapter built on
 * that page model.
 */
package com.taobao.android.searchbaseframe.business.srp.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.config.PluginConfigurer;
import com.taobao.android.searchbaseframe.config.PluginVisitor;
import com.taobao.android.searchbaseframe.context.ISearchContext;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

public class WidgetModelAdapter<DS extends BaseSearchDatasource<? extends BaseSearchResult, ?>> {

    @NonNull
    private PageModel<DS> mPageModel;
    /**
     * Datasource this adapter's widgets work on; setScopeDatasource can replace it, and it is
     * compared with the page's current datasource to decide whether this adapter is active.
     */
    @NonNull
    private DS mScopeDatasource;
    @Nullable
    private IWidgetModelCreator mModelCreator;

    public WidgetModelAdapter(@NonNull PageModel<DS> pageModel, @NonNull DS datasource) {
        mPageModel = pageModel;
        mScopeDatasource = datasource;
        // Plugins run before the bundle URL step below, so they see the datasource with whatever
        // URL it had on entry.
        datasource.getCore().pluginForEach(new PluginVisitor() {
            @Override
            public void apply(PluginConfigurer configurer) {
                configurer.onWidgetModuleAdapterCreated(WidgetModelAdapter.this);
            }
        });
        // The page URL is copied only into a datasource without one; if the page model has no URL
        // either, null is written.
        String url = pageModel.getBundleUrl();
        if (datasource.getBundleUrl() == null) {
            datasource.setBundleUrl(url);
        }
    }

    @NonNull
    public DS getCurrentDatasource() {
        return mPageModel.getCurrentDatasource();
    }

    @NonNull
    public DS getInitDatasource() {
        return mPageModel.getInitDatasource();
    }

    public IWidgetModelCreator getModelCreator() {
        return mModelCreator;
    }

    @NonNull
    public PageModel<DS> getPageModel() {
        return mPageModel;
    }

    @NonNull
    public DS getScopeDatasource() {
        return mScopeDatasource;
    }

    public ISearchContext getSearchContext() {
        return mPageModel.getSearchContext();
    }

    /**
     * Identity comparison: true only when the page's current datasource is the very object this
     * adapter scopes, not merely an equal one; isCurrentTabActive makes the same check.
     */
    public boolean isActive() {
        return mScopeDatasource == mPageModel.getCurrentDatasource();
    }

    public boolean isAlwaySearchBarShowTop() {
        return mPageModel.isAlwaysSearchBarShowTop();
    }

    public boolean isCreateSearchBar() {
        return mPageModel.isCreateSearchBar();
    }

    public boolean isCurrentTabActive() { return getCurrentDatasource() == getScopeDatasource(); }

    public boolean isPostScrollEventByList() {
        return mPageModel.isPostScrollEventByList();
    }

    public boolean isShowHeader() {
        return mPageModel.isShowHeader();
    }

    public boolean isSingleChildMode() {
        return mPageModel.isSingleChildMode();
    }

    public boolean isStickySearchBar() {
        return mPageModel.isStickySearchBar();
    }

    public void setCreateSearchBar(boolean createSearchBar) {
        mPageModel.setCreateSearchBar(createSearchBar);
    }

    /**
     * Sets the always-show-top flag and the sticky flag to the same value; a later
     * setStickySearchBar call is needed to make them differ.
     */
    public void setIsAlwaySearchBarShowTop(boolean isAlwaysShowTop) {
        mPageModel.setIsAlwaysSearchBarShowTop(isAlwaysShowTop);
        mPageModel.setStickySearchBar(isAlwaysShowTop);
    }

    public void setIsShowHeader(boolean isShowHeader) {
        mPageModel.setIsShowHeader(isShowHeader);
    }

    public void setModelCreator(IWidgetModelCreator modelCreator) {
        this.mModelCreator = modelCreator;
    }

    public void setPostScrollEventByList(boolean isPostScrollEventByList) {
        mPageModel.setPostScrollEventByList(isPostScrollEventByList);
    }

    public void setScopeDatasource(@NonNull BaseSearchDatasource datasource) {
        this.mScopeDatasource = (DS) datasource;
    }

    public void setStickySearchBar(boolean stickySearchBar) {
        mPageModel.setStickySearchBar(stickySearchBar);
    }
}
