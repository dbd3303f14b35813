package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;

/**
 * Contract of BaseXslNormalChildPagePresenter as its widget, view and presenter call it.
 */
public interface IBaseXslNormalChildPagePresenter extends IPresenter<IBaseXslNormalChildPageView, BaseXslNormalChildPageWidget> {
    void bindData();

    void onTabChanged();
}
