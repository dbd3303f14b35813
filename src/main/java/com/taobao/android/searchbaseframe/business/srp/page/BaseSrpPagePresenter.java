/*
 * Builds the result page's child widgets and records first-screen timing. init attaches the page,
 * creates the header only when the model asks for one, creates either a single child or a view
 * pager, then the ChiTu and error widgets, and finally subscribes to events. bind fills in the
 * page start time from the activity's recorded start time when none is set yet, then stamps the
 * current time as the start time before the normal binding runs.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpPagePresenter extends AbsPresenter<IBaseSrpPageView,BaseSrpPageWidget> implements IBaseSrpPagePresenter{
    private final static String LOG_TAG="BaseSrpPagePresenter";
    @Override
    public void init() {
        getWidget().attachToContainer();
        if(((WidgetModelAdapter) getWidget().getModel()).isShowHeader())
            getWidget().createHeaderWidget();
        if(((WidgetModelAdapter) getWidget().getModel()).isSingleChildMode())
            getWidget().createSingleChildWidget();
        else
            getWidget().createViewPagerWidget();
        getWidget().createChituWidget();
        getWidget().createErrorWidget();
        getWidget().subscribeEvent(this);
    }

    @Override
    public void bind(IBaseSrpPageView iView, BaseSrpPageWidget widget, SCore c) {
        try {
            // A start time of 0 counts as unset, so a value already stored on the page model is
            // kept.
            if(((WidgetModelAdapter) widget.getModel()).getPageModel().getFirstScreenPerfMeasureEvent().getPageStartTime() == 0) {
                Long startTime = SearchFrameSDK.getActivityStartTime().get(widget.getActivity());
                if(startTime != null) {
                    ((WidgetModelAdapter) widget.getModel()).getPageModel().getFirstScreenPerfMeasureEvent().setPageStartTime(startTime);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        ((WidgetModelAdapter) widget.getModel()).getPageModel().getFirstScreenPerfMeasureEvent().setStartTime(System.currentTimeMillis());
        super.bind(iView,widget,c);
    }

    public class Stub {

    }

    public void onEventMainThread(Stub e){

    }
}
