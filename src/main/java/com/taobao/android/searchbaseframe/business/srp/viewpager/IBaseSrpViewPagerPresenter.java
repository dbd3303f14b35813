package com.taobao.android.searchbaseframe.business.srp.viewpager;

import androidx.annotation.NonNull;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.event.ViewPagerEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import java.util.List;

/**
 * Contract of BaseSrpViewPagerPresenter as the framework and the host call it.
 */
public interface IBaseSrpViewPagerPresenter extends IPresenter<IBaseSrpViewPagerView, BaseSrpViewPagerWidget> {
}

