/*
 * Builds and keeps the header widgets of an XSL list in three groups: fold headers, list headers
 * and sticky headers. Each add method picks a container, then either reattaches a widget the
 * caller already has or builds one from the bean, through a Weex or Zenvoza template creator or
 * the mod factory by bean class. Widgets are kept in insertion order in the matching public list.
 * The removeAll methods detach or destroy one group and can hand the detached widgets back, so
 * they can be passed to the add methods again as the already-created widget. getHeaderHeights
 * reads list header positions.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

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
import com.taobao.android.searchbaseframe.widget.AddRemoveViewSetter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListWidget;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseXslListHeaderWidget extends
        BaseSrpWidget<FrameLayout, IBaseXslListHeaderView, IBaseXslListHeaderPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseXslListHeaderWidget {
    private static final String TAG = "BaseXslListHeaderWidget";

    public BaseXslListHeaderWidget(@NonNull Activity activity,
                                   @NonNull IWidgetHolder parent,
                                   @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> widgetModelAdapter,
                                   @Nullable ViewGroup container,
                                   @Nullable ViewSetter viewSetter) {
        super(activity, parent, widgetModelAdapter, container, viewSetter);
    }


    /**
     * Returns one offset per list header widget, in the order they were added: the list header
     * container's top plus the widget view's top, or just the container top when the widget has no
     * view. For example, a container top of 100 and a view top of 40 gives 140.
     */
    @Override
    public List<Integer> getHeaderHeights() {
        int contenTop = getIView().getListHeaderContainer().getTop();
        List<Integer> heights = new ArrayList<>();
        for (IViewWidget widget : mListHeaderWidgets) {
            View view = widget.getView();
            if (view == null) {
                heights.add(contenTop);
            } else {
                heights.add(contenTop + view.getTop());
            }
        }
        return heights;
    }

    @Override
    public View getStickyMaskView() {
        return getIView().getStickyMaskView();
    }

    /**
     * Fold header widgets in the order they were added; filled by addFoldHeader and emptied by
     * removeAllFoldHeaders.
     */
    public final List<IViewWidget> mFoldWidgets = new ArrayList<>();
    /**
     * Sticky header widgets, which sit in the parent list widget's sticky container and not in
     * this widget's own view.
     */
    public final List<IViewWidget> mStickyWidgets = new ArrayList<>();
    /**
     * List header widgets; getHeaderHeights reports one offset per entry, in this order.
     */
    public final List<IViewWidget> mListHeaderWidgets = new ArrayList<>();

    /**
     * Shared by fold and sticky headers. A non-null createdWidget is reused as is: it is added,
     * reattached and rebound, and no new widget is built. Otherwise the new widget gets an
     * AddRemoveViewSetter on the given container. Any missing template, missing creator or null
     * widget drops the bean without an error.
     */
    private void createAndAddHeaderWidget(BaseTypedBean bean,
                                          List<IViewWidget> widgetList,
                                          @NonNull ViewGroup container, IViewWidget createdWidget) {
        if (createdWidget != null) {
            widgetList.add(createdWidget);
            createdWidget.attachToContainer();
            createdWidget.bindWithData(bean);
            return;
        }

        ViewSetter viewSetter = new AddRemoveViewSetter(container);
        BaseSrpParamPack pack = getCreatorParam();
        pack.setSetter(viewSetter).setContainer(container);
        IViewWidget widget;
        // Weex and Zenvoza beans need a template looked up by bean type; without one no widget can
        // be built, so the bean is dropped.
        if (ModParserRegistration.isWeex(bean)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(bean.type);
            if (templateBean == null) {
                return;
            }
            Creator<BaseDynModParamPack, IViewWidget> creator = getCore()
                    .factory()
                    .xsl()
                    .header()
                    .weexModWidget;
            if (creator == null) {
                return;
            }
            widget = creator.create(new BaseDynModParamPack(pack, templateBean));

        } else if (ModParserRegistration.isZenvoza(bean)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(bean.type);
            if (templateBean == null) {
                return;
            }
            Creator<BaseDynModParamPack, IViewWidget> creator = (Creator) getCore()
                    .factory()
                    .zenvoza
                    .modCreator;
            if (creator == null) {
                return;
            }
            widget = creator.create(new BaseDynModParamPack(pack, templateBean));
        } else {
            // Beans that are neither Weex nor Zenvoza are built by the mod factory, keyed by the
            // bean's runtime class.
            widget = getCore().modFactory().create(bean.getClass(), pack);
        }

        // The widget is added to the list before it is attached and bound, so it is tracked even
        // if binding fails part way.
        if (widget == null) {
            return;
        }
        widgetList.add(widget);

        widget.attachToContainer();
        widget.bindWithData(bean);
    }

    /**
     * Same flow as createAndAddHeaderWidget, but the caller supplies the view setter, and Weex
     * beans use the list's listHeaderWeexWidget creator rather than the header weexModWidget
     * creator. The param pack is only built once the template and creator checks pass.
     */
    private void createAndAddListHeaderWidget(BaseTypedBean bean,
                                              ViewSetter viewSetter,
                                              ViewGroup container,
                                              List<IViewWidget> widgetList,
                                              IViewWidget createdWidget) {
        if (createdWidget != null) {
            widgetList.add(createdWidget);
            createdWidget.attachToContainer();
            createdWidget.bindWithData(bean);
            return;
        }

        IViewWidget widget;
        if (ModParserRegistration.isWeex(bean)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(bean.type);
            if (templateBean == null) {
                return;
            }
            Creator<BaseDynModParamPack, IViewWidget> listHeaderWeexWidgetCreator = getCore().factory().xsl().list().listHeaderWeexWidget;
            if (listHeaderWeexWidgetCreator == null) {
                return;
            }
            BaseSrpParamPack pack = getCreatorParam().setContainer(container).setSetter(viewSetter);
            widget = listHeaderWeexWidgetCreator.create(new BaseDynModParamPack(pack, templateBean));

        } else if (ModParserRegistration.isZenvoza(bean)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(bean.type);
            if (templateBean == null) {
                return;
            }
            Creator<BaseDynModParamPack, IViewWidget> creator = (Creator) getCore()
                    .factory()
                    .zenvoza
                    .modCreator;
            if (creator == null) {
                return;
            }
            BaseSrpParamPack pack = getCreatorParam().setContainer(container).setSetter(viewSetter);
            widget = creator.create(new BaseDynModParamPack(pack, templateBean));
        } else {
            BaseSrpParamPack pack = getCreatorParam().setContainer(container).setSetter(viewSetter);
            widget = getCore().modFactory().create(bean.getClass(), pack);
        }

        if (widget == null) {
            return;
        }
        widgetList.add(widget);

        widget.attachToContainer();
        widget.bindWithData(bean);
    }

    public void addFoldHeader(BaseTypedBean bean, @Nullable IViewWidget createdWidget) {
        ViewGroup container = getIView().getFoldContainer();
        createAndAddHeaderWidget(bean, mFoldWidgets, container, createdWidget);
    }

    /**
     * The setter sends the widget's view into the list header through the view, passing -1 as the
     * position, and takes it out through removeListHeader. The widget is not added to the
     * container directly.
     */
    public void addListHeader(BaseTypedBean bean, @Nullable IViewWidget createdWidget) {
        ViewSetter viewSetter = new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addToListHeader(view, -1);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().removeListHeader(view);
            }
        };
        ViewGroup container = getIView().getListHeaderContainer();
        createAndAddListHeaderWidget(bean, viewSetter, container, mListHeaderWidgets, createdWidget);
    }

    /**
     * The parent must be an IBaseXslListWidget, or the cast throws. The sticky container comes
     * from that parent, not from this widget's view.
     */
    public void addStickyHeader(BaseTypedBean bean, @Nullable IViewWidget createdWidget) {
        IBaseXslListWidget listWidget = (IBaseXslListWidget) getParent();
        ViewGroup container = listWidget.getStickyContainer();
        createAndAddHeaderWidget(bean, mStickyWidgets, container, createdWidget);
    }

    /**
     * With shouldDestroy each fold widget is destroyed and null is returned. Without it each
     * widget is only detached, and a copy is returned so the caller can reattach the widgets
     * later. The copy is taken before clear(), or it would come back empty.
     */
    public List<IViewWidget> removeAllFoldHeaders(boolean shouldDestroy) {
        for (IViewWidget widget : mFoldWidgets) {
            if (shouldDestroy) {
                widget.destroyAndRemoveFromParent();
            } else {
                widget.removeFromContainer();
            }
        }
        List<IViewWidget> list;
        if (shouldDestroy) {
            list = null;
            mFoldWidgets.clear();
        } else {
            list = new LinkedList<>(mFoldWidgets);
            mFoldWidgets.clear();
        }

        return list;
    }

    /**
     * Same contract as removeAllFoldHeaders, applied to the list header widgets.
     */
    public List<IViewWidget> removeAllListHeaders(boolean shouldDestroy) {
        for (IViewWidget widget : mListHeaderWidgets) {
            if (shouldDestroy) {
                widget.destroyAndRemoveFromParent();
            } else {
                widget.removeFromContainer();
            }
        }
        List<IViewWidget> list;
        if (shouldDestroy) {
            list = null;
            mListHeaderWidgets.clear();
        } else {
            list = new LinkedList<>(mListHeaderWidgets);
            mListHeaderWidgets.clear();
        }

        return list;
    }

    /**
     * Same contract as removeAllFoldHeaders, applied to the sticky header widgets.
     */
    public List<IViewWidget> removeAllStickyHeaders(boolean shouldDestroy) {
        for (IViewWidget widget : mStickyWidgets) {
            if (shouldDestroy) {
                widget.destroyAndRemoveFromParent();
            } else {
                widget.removeFromContainer();
            }
        }
        List<IViewWidget> list;
        if (shouldDestroy) {
            list = null;
            mStickyWidgets.clear();
        } else {
            list = new LinkedList<>(mStickyWidgets);
            mStickyWidgets.clear();
        }

        return list;
    }

    @Override
    public IBaseXslListHeaderPresenter createIPresenter() {
        // The presenter and view both come from the framework factory's XSL list creators, which
        // are called with a null parameter.
        return getCore().factory().xsl().list().listHeaderPresenter.create(null);
    }

    @Override
    public IBaseXslListHeaderView createIView() {
        return getCore().factory().xsl().list().listHeaderView.create(null);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
