/*
 * Hosts a recommendation child page; the presenter calls createChildPageWidget and then
 * bindChildWithData once a usable result exists. The list widget comes from the core's rcmd
 * factory, is placed inside this widget's own view and is kept in mListWidget. Binding attaches it
 * and then announces the data through a scope event whose name matches this widget's scope tag.
 */
package com.taobao.android.searchbaseframe.business.recommend.singletab;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.NoOpViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseRcmdSingleChildWidget extends BaseSrpWidget<ViewGroup, IBaseRcmdSingleChildView, IBaseRcmdSingleChildPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseRcmdSingleChildWidget {
    private static final String LOG_TAG = "BaseRcmdSingleChildWidget";

    private static Creator<Void, ? extends IBaseRcmdSingleChildPresenter> P_CREATOR = BaseRcmdSingleChildPresenter.CREATOR;
    private static Creator<Void, ? extends IBaseRcmdSingleChildView> V_CREATOR = BaseRcmdSingleChildView.CREATOR;

    /**
     * Null until createChildPageWidget runs, and bindChildWithData relies on it being set.
     */
    private IViewWidget mListWidget;

    public BaseRcmdSingleChildWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    public IBaseRcmdSingleChildPresenter createIPresenter() {
        return P_CREATOR.create(null);
    }

    @Override
    public IBaseRcmdSingleChildView createIView() {
        return V_CREATOR.create(null);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Nullable
    @Override
    public String getScopeTag() {
        // This is the same scope name that bindChildWithData uses when it posts its event.
        return "childPageWidget";
    }

    @Override
    public void createChildPageWidget() {
        // Repeated calls keep the first list widget instead of creating a second one.
        if(mListWidget !=null){
            return;
        }
        RcmdFactory rcmdFactory = getCore().factory().rcmd();
        // The creator parameter points the list at this widget's view and uses a NoOpViewSetter
        // instead of the setter passed to this widget.
        mListWidget = rcmdFactory.listWidget.create(getCreatorParam().setContainer(getView()).setSetter(new NoOpViewSetter()));
    }

    @Override
    public void bindChildWithData() {
        // Attaches the list first, then posts BindData to the childPageWidget scope.
        mListWidget.attachToContainer();
        postScopeEvent(CommonChildPageEvent.BindData.create(), "childPageWidget");
    }
}
