package com.taobao.android.searchbaseframe.business.srp.singletab;

import androidx.annotation.NonNull;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseSrpSingleChildPresenter as the framework and the host call it.
 */
public interface IBaseSrpSingleChildPresenter extends IPresenter<IBaseSrpSingleChildView, BaseSrpSingleChildWidget> {
}

