/*
 * Creates and owns the mod widgets shown under the list. addListFooter picks a creator by mod
 * kind: a Weex template, a Zenvoza template, or the generic mod factory keyed by the data bean's
 * class. It gives that creator a ViewSetter, which inserts the view into the footer container at
 * the slot matching the number of widgets already held. The new widget is recorded, attached, then
 * bound with the mod data. removeAllFooters destroys every held widget and empties the list; the
 * presenter calls it before each rebuild.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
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

/**
 * 搜索结果页列表块下边的Mod列表容器。
 */
public class BaseXslListFooterWidget
    extends BaseSrpWidget<FrameLayout, IBaseXslListFooterView, IBaseXslListFooterPresenter,
    WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
    implements IBaseXslListFooterWidget {
    private static final String TAG = "BaseXslListFooterWidget";

    /**
     * Holds the footer widgets in creation order; each one was attached and bound, and the list is
     * emptied only by removeAllFooters.
     */
    public final List<IViewWidget> mListFooterWidgets = new ArrayList<>();

    public BaseXslListFooterWidget(@NonNull Activity activity, @NonNull IWidgetHolder iWidgetHolder,
        @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> baseSrpSearchModel,
        @Nullable ViewGroup container, @Nullable ViewSetter containerViewSetter) {
        super(activity, iWidgetHolder, baseSrpSearchModel, container, containerViewSetter);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public IBaseXslListFooterView createIView() {
        return getCore().factory().xsl().list().listFooterView.create(null);
    }

    @Override
    public IBaseXslListFooterPresenter createIPresenter() {
        return getCore().factory().xsl().list().listFooterPresenter.create(null);
    }

    public void addListFooter(final BaseTypedBean modData) {

        // 1.判断是Weex Mod、Zenvoza Mod还是其他Mod
        // 2.根据Mod的数据结构使用对应Widget的Creator创建Widget
        // 3.把Widget的View交给对应的List的Container
        // 4.给Mod Widget传递数据

        final int size = mListFooterWidgets.size();
        // The slot is the widget count captured before this widget is added. With two footers
        // already held, the third footer's view is inserted at index 2, which keeps the views in
        // the same order as the widgets.
        ViewSetter viewSetter = new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                // Math.min clamps the slot when the container holds fewer children than there are
                // widgets, so addView never receives an index past its child count.
                getIView().addToListFooter(view, Math.min(size, getIView().getListFooterContainer().getChildCount()));
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().removeListFooter(view);
            }
        };

        ViewGroup container = getIView().getListFooterContainer();

        createAndAddListFooterWidget(modData, viewSetter, container, mListFooterWidgets);
    }

    private void createAndAddListFooterWidget(final BaseTypedBean modData, ViewSetter viewSetter, ViewGroup container,
        List<IViewWidget> widgets) {
        // Stays null when a template or creator is missing; in that case the footer is dropped
        // without any log.
        IViewWidget widget = null;

        // Weex Mod需要特殊处理
        if (ModParserRegistration.isWeex(modData)) {
            // Weex and Zenvoza mods both need a template looked up by the bean's type; a missing
            // template skips this footer.
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(modData.type);
            if (templateBean == null) {
                return;
            }

            // ------------- 创建Weex Mod Widget -------------
            // Weex模板的Mod，使用列表页脚的Weex Widget Creator创建
            Creator<BaseDynModParamPack, IViewWidget> modCreator =
                getCore().factory().xsl().list().listFooterWeexWidget;
            if (modCreator == null) {
                return;
            }
            widget = modCreator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container)
                .setSetter(viewSetter), templateBean));
        }

        // Zenvoza Mod需要特殊处理
        else if (ModParserRegistration.isZenvoza(modData)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(modData.type);
            if (templateBean == null) {
                return;
            }

            // ------------- 创建Muise Mod Widget -------------
            // Muise模板的Mod，目前使用muise的默认Mod Widget
            Creator<BaseDynModParamPack, IViewWidget> modCreator1 =
                (Creator) getCore().factory().zenvoza.modCreator;
            if (modCreator1 == null) {
                return;
            }
            widget = modCreator1.create(new BaseDynModParamPack(getCreatorParam().setContainer(container)
                .setSetter(viewSetter), templateBean));
        }

        // 非Weex Mod和Muise Mod
        else {
            BaseSrpParamPack creatorParam = getCreatorParam().setContainer(container).setSetter(viewSetter);

            // Generic mods are resolved by the runtime class of the data bean, so a widget must be
            // registered for that class; a null result skips the footer.
            widget = getCore().modFactory().create(modData.getClass(), creatorParam);
        }

        if (widget == null) {
            return;
        }

        // The widget is recorded before it is attached, so removeAllFooters also reaches it. Data
        // is bound only after the widget has been attached to its container.
        widgets.add(widget);
        widget.attachToContainer();
        widget.bindWithData(modData);
    }

    public void removeAllFooters() {
        // Each widget is destroyed and its view removed from the container before the list is
        // cleared; with no widgets, this only clears the list.
        for (IViewWidget iViewWidget : mListFooterWidgets) {
            iViewWidget.destroyAndRemoveFromParent();
        }

        mListFooterWidgets.clear();
    }

}
