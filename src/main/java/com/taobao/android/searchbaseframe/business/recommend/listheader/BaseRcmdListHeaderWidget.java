/*
 * Owns the list of header mod widgets and builds each one from a typed bean. addListHeader chooses
 * a creator by mod kind, attaches the new widget, binds its data and places its view at the next
 * slot in the view's container. removeAllHeaders destroys every widget and empties the list. The
 * presenter reads mListHeaderWidgets directly and tracks visibility by index in it. Presenter and
 * view both come from the core factory's rcmd creators.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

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

public class BaseRcmdListHeaderWidget extends BaseSrpWidget<FrameLayout, IBaseRcmdListHeaderView, IBaseRcmdListHeaderPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseRcmdListHeaderWidget {

    private static final String TAG = "BaseRcmdListHeaderWidget";

    /**
     * The list order matches the order of views in the container, because each view's index is the
     * list size at the time it is added.
     */
    public final List<IViewWidget> mListHeaderWidgets = new ArrayList<>();

    public BaseRcmdListHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup wrapper, @Nullable ViewSetter setter) {
        super(activity, parent, model, wrapper, setter);
    }

    /**
     * Weex and Zenvoza mods need a template and a registered creator, and are skipped if either is
     * missing; other mods are built from the bean class. The widget is added to the list only when
     * one was created.
     */
    private void createAndAddListHeaderWidget(final BaseTypedBean data, ViewSetter setter, ViewGroup parentContainer, List<IViewWidget> list) {
        IViewWidget widget;
        if (ModParserRegistration.isWeex(data)) {
            TemplateBean template = getModel().getScopeDatasource().getTemplate(data.type);
            if (template == null) {
                return;
            }
            Creator creator = getCore().factory().rcmd().listHeaderWeexWidget;
            if (creator == null) {
                return;
            }
            // The container and setter go into the creator param, so the created widget's view
            // goes through the setter passed in by addListHeader.
            BaseDynModParamPack param = new BaseDynModParamPack(getCreatorParam().setContainer(parentContainer).setSetter(setter), template);
            widget = (IViewWidget) creator.create(param);
        } else if (ModParserRegistration.isZenvoza(data)) {
            TemplateBean template = getModel().getScopeDatasource().getTemplate(data.type);
            if (template == null) {
                return;
            }
            Creator modCreator = getCore().factory().zenvoza.modCreator;
            if (modCreator == null) {
                return;
            }
            BaseDynModParamPack param = new BaseDynModParamPack(getCreatorParam().setContainer(parentContainer).setSetter(setter), template);
            widget = (IViewWidget) modCreator.create(param);
        } else {
            // Other mods are resolved by the bean's runtime class. A null result is skipped below
            // like the other failure cases.
            widget = getCore().modFactory().create(data.getClass(), getCreatorParam().setContainer(parentContainer).setSetter(setter));
        }

        if (widget == null) {
            return;
        }
        // The widget joins the list, is attached, and is then bound with its bean.
        list.add(widget);
        widget.attachToContainer();
        widget.bindWithData(data);
    }

    public void addListHeader(final BaseTypedBean itemBean) {
        // The size is captured before creation and used as the insert index. With two headers
        // present, the third view goes to container position 2, the end, as long as the container
        // holds only header views.
        final int size = mListHeaderWidgets.size();
        createAndAddListHeaderWidget(itemBean, new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addToListHeader(view, size);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().removeListHeader(view);
            }
        }, getIView().getListHeaderContainer(), mListHeaderWidgets);
    }

    /**
     * Destroys each widget, then empties the list. The presenter resets its visibility flags on
     * its own.
     */
    public void removeAllHeaders() {
        for (IViewWidget widget : mListHeaderWidgets) {
            widget.destroyAndRemoveFromParent();
        }
        mListHeaderWidgets.clear();
    }

    @Override
    public IBaseRcmdListHeaderPresenter createIPresenter() {
        // Both creators are called with a null param.
        return getCore().factory().rcmd().listHeaderPresenter.create(null);
    }

    @Override
    public IBaseRcmdListHeaderView createIView() {
        return getCore().factory().rcmd().listHeaderView.create(null);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

}
