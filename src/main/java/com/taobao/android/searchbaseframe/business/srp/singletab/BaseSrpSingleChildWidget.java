/*
 * Widget for a single-tab results page that builds its presenter and view from static creators and
 * owns one normal child page widget. The presenter drives the order: createChildPageWidget first,
 * then bindChildWithData, then updateSharedComponent. Calling the latter two before creation fails
 * on the null child. The child's views are added into this widget's own FrameLayout through a
 * ViewSetter that refuses removal.
 */
package com.taobao.android.searchbaseframe.business.srp.singletab;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSrpSingleChildWidget extends BaseSrpWidget<FrameLayout, IBaseSrpSingleChildView, IBaseSrpSingleChildPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseSrpSingleChildWidget {
    /**
     * Static and not final, so both creators are shared by every instance of this widget.
     */
    private static Creator<Void, ? extends IBaseSrpSingleChildPresenter> P_CREATOR = BaseSrpSingleChildPresenter.CREATOR;
    private static Creator<Void, ? extends IBaseSrpSingleChildView> V_CREATOR = BaseSrpSingleChildView.CREATOR;
    private final static String LOG_TAG = "BaseSrpSingleChildWidget";
    private IBaseSrpNormalChildPageWidget mChildPageWidget;

    public BaseSrpSingleChildWidget(@NonNull Activity context, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup rootView, @Nullable ViewSetter setter) {
        super(context, parent, model, rootView, setter);
    }


    @Override
    public void bindChildWithData() {
        // Needs createChildPageWidget to have run; the child is attached before it is bound, and
        // it is bound with null data.
        mChildPageWidget.attachToContainer();
        mChildPageWidget.bindWithData(null);
    }


    @Override
    public void createChildPageWidget() {
        // A second call is a no-op, so the child page is built at most once per widget.
        if (mChildPageWidget != null) {
            return;
        }
        // The child gets this widget's view as its container and a setter that adds its views into
        // the view's root frame.
        mChildPageWidget = getCore().factory().childPage().normalChildPageWidget.create(getCreatorParam().setContainer(getView()).setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View subView) {
                getIView().getView().addView(subView);
            }

            @Override
            public void onRemoveView(@NonNull View subView) {
                // Any attempt to remove the child's view through this setter throws.
                throw new IllegalStateException("can't remove list from page");
            }
        }));
    }

    @Override
    public void updateSharedComponent() {
        // Binds the header partner before showing the header widgets, then updates the child's
        // shared components.
        mChildPageWidget.bindHeaderPartner();
        mChildPageWidget.showHeaderWidgets();
        mChildPageWidget.updateSharedComponent();
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public IBaseSrpSingleChildPresenter createIPresenter() {
        // The creator takes Void, so null is the only argument.
        return P_CREATOR.create(null);
    }

    @Override
    public IBaseSrpSingleChildView createIView() {
        return V_CREATOR.create(null);
    }
}
