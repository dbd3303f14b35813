/*
 * Widget that hosts the tab pager of the search result page, rooted on a CoordinatorLayout and fed
 * by the page's model adapter. The base widget asks for its presenter and view, and this class
 * builds them from the P_CREATOR and V_CREATOR factories. setFragmentHolder passes the holder
 * through to the view, which hands it to each adapter it creates.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpViewPagerWidget extends BaseSrpWidget<
        CoordinatorLayout,
        IBaseSrpViewPagerView,
        IBaseSrpViewPagerPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,
        Void> implements IBaseSrpViewPagerWidget
{
    private static final String LOG_TAG = "BaseSrpViewPagerWidget";

    /**
     * Builds the widget from a parameter pack, taking the pack's activity, parent, model adapter,
     * container and view setter.
     */
    public final static Creator<BaseSrpParamPack, BaseSrpViewPagerWidget> CREATOR = new Creator<BaseSrpParamPack, BaseSrpViewPagerWidget>()
    {
        @NonNull
        @Override
        public BaseSrpViewPagerWidget create(final BaseSrpParamPack paramPack) {
            return new BaseSrpViewPagerWidget(paramPack.activity, paramPack.parent, paramPack.modelAdapter, paramPack.container, paramPack.setter);
        }
    };

    /**
     * Public and not final, so another presenter or view factory can be assigned here; whichever
     * factory is in place when createIPresenter or createIView runs is the one used.
     */
    public static Creator<Void, ? extends IBaseSrpViewPagerPresenter> P_CREATOR = BaseSrpViewPagerPresenter.CREATOR;
    public static Creator<Void, ? extends IBaseSrpViewPagerView> V_CREATOR = BaseSrpViewPagerView.CREATOR;


    public BaseSrpViewPagerWidget(
            @NonNull final Activity activity,
            @NonNull final IWidgetHolder parent,
            @NonNull final WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter,
            @Nullable final ViewGroup container,
            @Nullable final ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }


    @Override
    public IBaseSrpViewPagerPresenter createIPresenter() {
        // The factories take no input, so null is passed.
        return P_CREATOR.create(null);
    }

    @Override
    public IBaseSrpViewPagerView createIView() {
        return V_CREATOR.create(null);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public void setFragmentHolder(IFragmentHolder fragmentHolder) {
        // Must be called before the presenter sets up the pager, because the view hands this
        // holder to the adapter it creates at that moment.
        getIView().setFragmentHolder(fragmentHolder);
    }
}
