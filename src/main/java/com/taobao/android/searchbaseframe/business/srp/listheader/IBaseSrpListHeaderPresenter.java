package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.text.TextUtils;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseSrpListHeaderPresenter as the framework and the host call it.
 */
public interface IBaseSrpListHeaderPresenter extends IPresenter<IBaseSrpListHeaderView, BaseSrpListHeaderWidget> {
}

