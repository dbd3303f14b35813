/*
 * Creates, tracks and tears down the child widgets shown as list headers. addListHeader builds one
 * child widget per mod and gives it a ViewSetter that adds or removes the child's view in the
 * header container. removeAllHeaders destroys every tracked child and empties the list, and the
 * presenter calls it before each rebuild. Once a child is created, attached and bound, it is told
 * it has appeared if it implements AppearStateListener. The view and presenter come from the core
 * factory's list creators.
 */
package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.mod.AppearStateListener;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public class BaseSrpListHeaderWidget extends BaseSrpWidget<FrameLayout, IBaseSrpListHeaderView, IBaseSrpListHeaderPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseSrpListHeaderWidget {

    private static final String TAG = "BaseSrpListHeaderWidget";

    /**
     * Holds only widgets that were created successfully, in creation order; the presenter empties
     * it before each rebuild.
     */
    public final List<IViewWidget> mListHeaderWidgets = new ArrayList<>();

    public BaseSrpListHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    public void addListHeader(final BaseTypedBean data) {
        // The creation position is captured here and passed on unclamped, since the header view
        // ignores it and simply appends.
        final int lifetime = mListHeaderWidgets.size();
        createAndAddListHeaderWidget(data, new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addToListHeader(view, lifetime);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().removeListHeader(view);
            }
        }, getIView().getListHeaderContainer(), mListHeaderWidgets);
    }

    public void removeAllHeaders() {
        // Each child is destroyed before the list is cleared, so the list is not changed during
        // iteration.
        for (IViewWidget widget : mListHeaderWidgets) {
            widget.destroyAndRemoveFromParent();
        }
        mListHeaderWidgets.clear();
    }

    /**
     * Same creation path as the footers: Weex and Zenvoza need a template and a creator, others use
     * the mod factory. Any missing piece skips the mod without adding it.
     */
    private void createAndAddListHeaderWidget(BaseTypedBean data, ViewSetter viewSetter, ViewGroup container, List<IViewWidget> widgetList) {
        IViewWidget widget;
        if (ModParserRegistration.isWeex(data)) {
            // A Weex mod without a template for its type string is dropped before any creator
            // runs.
            final TemplateBean template = getModel().getScopeDatasource().getTemplate(data.type);
            if(template == null){
                return;
            }
            final Creator<BaseDynModParamPack, ? extends IViewWidget> creator = getCore().factory().list().listHeaderWeexWidget;
            if (creator == null) {
                return;
            }
            // The container and setter on the creator parameters make the child's view go through
            // the header ViewSetter above.
            widget = creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(viewSetter), template));
        } else if(ModParserRegistration.isZenvoza(data)){
            final TemplateBean template = getModel().getScopeDatasource().getTemplate(data.type);
            if(template == null){
                return;
            }
            // Zenvoza mods share the same mod creator for headers and footers, whereas Weex mods
            // have one creator per slot.
            final Creator<BaseDynModParamPack, ? extends IViewWidget> creator = getCore().factory().zenvoza.modCreator;
            if (creator == null) {
                return;
            }
            widget = creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(viewSetter), template));
        } else {
            // Any other mod is created from its bean class through the mod factory.
            widget = getCore().modFactory().create(data.getClass(),
                    getCreatorParam().setContainer(container).setSetter(viewSetter));
        }
        if (widget == null) {
            return;
        }
        // The widget is tracked, attached to its container, then bound with its data, in that
        // order.
        widgetList.add(widget);
        widget.attachToContainer();
        widget.bindWithData(data);
        // Headers report the appear state right after binding, which footers do not; widgets that
        // don't implement the listener get no call.
        if (widget instanceof AppearStateListener) {
            ((AppearStateListener) widget).onWidgetViewAppear();
        }
    }

    @Override
    public IBaseSrpListHeaderView createIView() {
        // Both the view and the presenter creators are called with a null argument.
        return getCore().factory().list().listHeaderView.create(null);
    }

    @Override
    public IBaseSrpListHeaderPresenter createIPresenter() {
        return getCore().factory().list().listHeaderPresenter.create(null);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
