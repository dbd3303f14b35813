package com.taobao.android.searchbaseframe.business.srp.page;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseSrpPagePresenter as the framework and the host call it.
 */
public interface IBaseSrpPagePresenter extends IPresenter<IBaseSrpPageView, BaseSrpPageWidget> {
    /**
     * Hands the presenter its view, its widget and the core in one call, rather than through
     * separate setters.
     */
    void bind(IBaseSrpPageView iView, BaseSrpPageWidget widget, SCore c);
}

