/*
 * Connects the recommendation pager's presenter and view as one widget built from a
 * BaseSrpParamPack. Presenter and view come from the static P_CREATOR and V_CREATOR, so assigning
 * other creators before a widget is built swaps the implementations. The widget stores the
 * fragment holder and passes it to its view.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseRcmdViewPagerWidget extends BaseSrpWidget<RcmdViewPager, IBaseRcmdViewPagerView, IBaseRcmdViewPagerPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseRcmdViewPagerWidget {
    private static final String LOG_TAG = "BaseSrpViewPagerWidget";
    public static final Creator<BaseSrpParamPack, BaseRcmdViewPagerWidget> CREATOR = new Creator<BaseSrpParamPack, BaseRcmdViewPagerWidget>() {
        @NonNull
        @Override
        public BaseRcmdViewPagerWidget create(BaseSrpParamPack p) {
            return new BaseRcmdViewPagerWidget(p.activity, p.parent, p.modelAdapter, p.container, p.setter);
        }
    };
    /**
     * Not final; whichever creator is assigned here when createIPresenter runs is used.
     */
    public static Creator<Void, ? extends IBaseRcmdViewPagerPresenter> P_CREATOR = BaseRcmdViewPagerPresenter.CREATOR;
    public static Creator<Void, ? extends IBaseRcmdViewPagerView> V_CREATOR = BaseRcmdViewPagerView.CREATOR;
    private IFragmentHolder mFragmentHolder;

    public BaseRcmdViewPagerWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> dataAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, dataAdapter, container, setter);
    }

    @Override
    public IFragmentHolder getFragmentHolder() {
        return mFragmentHolder;
    }

    /**
     * The view receives the holder as well, because setupViewPager needs it to pick a fragment
     * manager. The presenter reads it back through getFragmentHolder when resetting page scroll
     * positions.
     */
    @Override
    public void setFragmentHolder(IFragmentHolder fragmentHolder) {
        getIView().setFragmentHolder(fragmentHolder);
        mFragmentHolder = fragmentHolder;
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public IBaseRcmdViewPagerPresenter createIPresenter() {
        // The creators take Void, so null is the only argument.
        return P_CREATOR.create(null);
    }

    @Override
    public IBaseRcmdViewPagerView createIView() {
        return V_CREATOR.create(null);
    }

}
