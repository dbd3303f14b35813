/*
 * Widget that wires the refine panel's presenter and view together. It creates a
 * SrpTppRefinePresenter and a RefineView, and exposes a static creator that builds instances from
 * a parameter pack. Each bind makes the view visible, passes the bean first to the base class and
 * then to the presenter, and logs how long this took. On destroy, the view dismisses its popup
 * before the base teardown runs.
 */
package app.search.srp.refine.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welteria.module.search.impl.srp.model.SrpSearchModelAdapter;
import com.welteria.module.search.impl.srp.refine.searchtpp.SrpTppRefineBean;
import com.welteria.module.search.impl.srp.refine.searchtpp.SrpTppRefinePresenter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.MVPWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import app.util.Logger;

public class SrpHeaderStyle extends MVPWidget<ViewGroup, SrpRefineView, SrpRefinePresenter, SrpSearchModelAdapter, SrpTppRefineBean> {

    public SrpHeaderStyle(@NonNull Activity activity, @NonNull IWidgetHolder parent, @Nullable SrpSearchModelAdapter modelAdapter,
                          @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    @Override
    public SrpRefinePresenter createIPresenter() {
        // The concrete presenter is SrpTppRefinePresenter, exposed through its SrpRefinePresenter
        // type.
        return new SrpTppRefinePresenter();
    }

    @Override
    public SrpRefineView createIView() {
        return new RefineView();
    }


    @Override
    public String getLogTag() {
        return SrpHeaderStyle.class.getSimpleName();
    }

    @Override
    public void onComponentDestroy() {
        // View cleanup runs before the base teardown, so the sort popup is dismissed while the
        // widget is still intact.
        getIView().onDestroy();
        super.onComponentDestroy();
    }


    public static final Creator<BaseSrpParamPack, SrpHeaderStyle> creator = new Creator<BaseSrpParamPack, SrpHeaderStyle>() {
        @Override
        public SrpHeaderStyle create(BaseSrpParamPack pack) {
            // The pack's model adapter is cast, so a pack holding another adapter type throws
            // ClassCastException here.
            return new SrpHeaderStyle(pack.activity, pack.parent, (SrpSearchModelAdapter) pack.modelAdapter, pack.container, pack.setter);
        }
    };

    @Override
    public void bindWithData(@Nullable SrpTppRefineBean data) {
        // getView can be null before a view exists, so visibility is only set when there is one.
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
        // Timing covers both the base bind and the presenter bind; for example, a start of 1000
        // and an end of 1012 logs 12.
        long startTime = System.currentTimeMillis();
        super.bindWithData(data);
        // The bean is passed on unchanged, including when it is null.
        getPresenter().bindRefineBean(data);
        Logger.debug("SrpTppRefineWidget", "bindWithData time = " + (System.currentTimeMillis() - startTime));
    }
}
