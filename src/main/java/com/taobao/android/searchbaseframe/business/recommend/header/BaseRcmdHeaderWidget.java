/*
 * Header widget for the recommendation page. Its presenter and view come from static creators that
 * default to BaseRcmdHeaderPresenter.CREATOR and BaseRcmdHeaderView.CREATOR.
 * BaseRcmdHeaderPresenter calls createTabWidget in init unless the model is in single-child mode.
 * That call builds a tab widget from the core factory and routes its root view into the header
 * view through a ViewSetter.
 */
package com.taobao.android.searchbaseframe.business.recommend.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseRcmdHeaderWidget extends BaseSrpWidget<FrameLayout, IBaseRcmdHeaderView
        , IBaseRcmdHeaderPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseRcmdHeaderWidget {
    private static final String LOG_TAG = BaseRcmdHeaderWidget.class.getSimpleName();
    /**
     * Static and non-final, so these creators are shared by every instance of this widget.
     */
    private static Creator<Void, ? extends IBaseRcmdHeaderPresenter> P_CREATOR = BaseRcmdHeaderPresenter.CREATOR;
    private static Creator<Void, ? extends IBaseRcmdHeaderView> V_CREATOR = BaseRcmdHeaderView.CREATOR;
    /**
     * Holds the tab widget from the latest createTabWidget call; stays null if that method is
     * never called.
     */
    private IViewWidget mTabWidget;

    @Override
    public IBaseRcmdHeaderPresenter createIPresenter() {
        return P_CREATOR.create(null);
    }

    @Override
    public IBaseRcmdHeaderView createIView() {
        return V_CREATOR.create(null);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    public BaseRcmdHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHolder
            , @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> widgetModel, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, widgetHolder, widgetModel, container, viewSetter);
    }

    public void createTabWidget() {
        // The creator param uses this widget's view as container, so the view must already exist.
        // The setter passes an added view to setTab, which replaces any earlier tab. On removal it
        // clears the slot, whatever view is passed.
        mTabWidget = getCore().factory().rcmd().tabWidget.create(getCreatorParam().setContainer(getView()).setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().setTab(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().setTab((View) null);
            }
        }));
    }
}
