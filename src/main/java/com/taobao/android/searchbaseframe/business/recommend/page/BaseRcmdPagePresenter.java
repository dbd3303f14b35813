/*
 * Builds a recommendation page's child widgets in a fixed order. It attaches the page widget, then
 * optionally a header, then either one child page or a view pager. The XSL path attaches the page
 * widget and builds only the XSL view pager.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseRcmdPagePresenter extends AbsPresenter<IBaseRcmdPageView, BaseRcmdPageWidget> implements IBaseRcmdPagePresenter {

    public BaseRcmdPagePresenter() {
    }

    @Override
    public void init() {

    }

    @Override
    public void startCreateProcess() {
        getWidget().attachToContainer();
        // A header is built when no recycler view was supplied beforehand, or when the model asks
        // for a header even though one was.
        if (getWidget().getPreCreatedRecyclerView() == null
                || ((WidgetModelAdapter) getWidget().getModel()).isShowHeader()) {
            getWidget().createHeaderWidget();
        }

        // The page widget's constructor sets single-child mode before calling this, so that choice
        // decides the child page versus the view pager.
        if (((WidgetModelAdapter)getWidget().getModel()).isSingleChildMode()) {
            getWidget().createChildPageWidget();
        } else {
            getWidget().createViewPagerWidget();
        }
    }
    @Override
    public void startXslCreateProcess() {
        getWidget().attachToContainer();
        getWidget().createXslVPWidget();
    }

}
