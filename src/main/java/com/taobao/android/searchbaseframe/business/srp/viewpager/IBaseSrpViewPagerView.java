package com.taobao.android.searchbaseframe.business.srp.viewpager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.viewpager.uikit.SearchViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IView;
import java.util.List;

/**
 * Contract of BaseSrpViewPagerView as the framework and the host call it.
 */
public interface IBaseSrpViewPagerView extends IView<SearchViewPager, IBaseSrpViewPagerPresenter> {
    /**
     * The adapter whose tabs the tab bar reads when the pager is ready.
     */
    SearchPagerAdapter getPagerAdapter();

    /**
     * Keeps the fragments this pager makes, so they can be removed when the tabs change.
     */
    void setFragmentHolder(IFragmentHolder fragmentHolder);

    /**
     * Builds one page per entry of tabs; param is the pack handed on to the tab fragments.
     */
    void setupViewPager( List<TabBean> tabs, BaseSrpParamPack param);

    /**
     * Moves the pager to the page at index.
     */
    void switchTo(int index);
}

