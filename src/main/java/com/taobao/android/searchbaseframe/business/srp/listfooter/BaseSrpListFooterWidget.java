/*
 * Creates, tracks and tears down the child widgets shown as list footers. addListFooter builds one
 * child widget per mod and gives it a ViewSetter that inserts the child's view into the footer
 * container at that child's creation position. removeAllFooters destroys every tracked child and
 * empties the list, and the presenter calls it before each rebuild, so positions restart at zero.
 * The view and presenter come from the core factory's list creators.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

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
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public class BaseSrpListFooterWidget extends BaseSrpWidget<FrameLayout, IBaseSrpListFooterView, IBaseSrpListFooterPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseSrpListFooterWidget {

    private static final String TAG = "BaseSrpListFooterWidget";

    /**
     * Holds only widgets that were created successfully, in creation order, so its size counts
     * real footers.
     */
    public final List<IViewWidget> mListFooterWidgets = new ArrayList<>();

    public BaseSrpListFooterWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    public void addListFooter(final BaseTypedBean data) {
        // Taken before creation, so the first footer gets 0 and the second 1. The index is clamped
        // to the child count: if the third footer (lifetime 2) adds its view while the container
        // holds one child, it goes in at index 1 rather than the out-of-range 2.
        final int lifetime = mListFooterWidgets.size();
        createAndAddListFooterWidget(data, new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addToListFooter(view, Math.min(lifetime, getIView().getListFooterContainer().getChildCount()));
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().removeListFooter(view);
            }
        }, getIView().getListFooterContainer(), mListFooterWidgets);
    }

    public void removeAllFooters() {
        // Each child is destroyed before the list is cleared; the clear comes after the loop so
        // the list is not changed while it is being iterated.
        for (IViewWidget widget : mListFooterWidgets) {
            widget.destroyAndRemoveFromParent();
        }
        mListFooterWidgets.clear();
    }

    /**
     * Builds a widget by mod kind: Weex and Zenvoza mods need a template and a registered creator,
     * others go through the mod factory. Any missing piece skips the mod silently.
     */
    private void createAndAddListFooterWidget(BaseTypedBean data, ViewSetter viewSetter, ViewGroup container, List<IViewWidget> widgetList) {
        IViewWidget widget;
        if (ModParserRegistration.isWeex(data)) {
            // The template is looked up by the mod's type string; if it is absent, the mod is
            // dropped before any creator runs.
            TemplateBean template = getModel().getScopeDatasource().getTemplate(data.type);
            if(template == null){
                return;
            }
            final Creator<BaseDynModParamPack, ? extends IViewWidget> creator = getCore().factory().list().listFooterWeexWidget;
            if (creator == null) {
                return;
            }
            // Setting the container and setter on the creator parameters routes the child's view
            // through the footer ViewSetter above.
            widget = creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(viewSetter), template));
        } else if(ModParserRegistration.isZenvoza(data)){
            TemplateBean template = getModel().getScopeDatasource().getTemplate(data.type);
            if(template == null){
                return;
            }
            final Creator<BaseDynModParamPack, ? extends IViewWidget> creator = getCore().factory().zenvoza.modCreator;
            if (creator == null) {
                return;
            }
            widget = creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(viewSetter), template));
        } else {
            // Mods that are neither Weex nor Zenvoza are created from the bean's class, so each
            // bean class maps to its own widget kind.
            widget = getCore().modFactory().create(data.getClass(),
                    getCreatorParam().setContainer(container).setSetter(viewSetter));
        }
        if (widget == null) {
            return;
        }
        // The widget is tracked, attached, then bound with its data; unlike headers, footers get
        // no appear notification here.
        widgetList.add(widget);
        widget.attachToContainer();
        widget.bindWithData(data);
    }

    @Override
    public IBaseSrpListFooterView createIView() {
        // Both the view and the presenter creators are called with a null argument.
        return getCore().factory().list().listFooterView.create(null);
    }

    @Override
    public IBaseSrpListFooterPresenter createIPresenter() {
        return getCore().factory().list().listFooterPresenter.create(null);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
