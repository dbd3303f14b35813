/*
 * Drives the main results page: it builds its view and presenter through the core factory, creates
 * child pages and header widgets inside containers the view exposes, and otherwise forwards
 * scroll, jump, background and tab requests to the view or presenter. Header widgets are kept in
 * two lists, one per container, so each group can be torn down together. Offset changes and
 * dynamic-template errors fan out to listeners registered through addCallback and
 * addDynErrorListener. Location jumps either move the view directly or pin the fold and then post
 * a child-page event.
 */
package com.taobao.android.searchbaseframe.xsl.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.nx3.DynamicErrorListener;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.NoOpViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.BaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IBaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主结果页
 */
public class BaseXslPageWidget
        extends BaseSrpWidget<FrameLayout, IBaseXslPageView, IBaseXslPagePresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseXslPageWidget, DynamicErrorListener {

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    private static final String LOG_TAG = "BaseXslPageWidget";

    /**
     * Every header offset change reaches these callbacks in the order they were added. Nothing in
     * this class removes an entry, so a registration lasts as long as the widget.
     */
    private ArrayList<XslPageLayout.OnOffsetChangedCallback> mCallbacks = new ArrayList<>();

    private ChiTuWidget mChiTuWidget;
    /**
     * Targets that onDynamicError relays to. A listener added twice receives each error twice.
     */
    private ArrayList<DynamicErrorListener> mNxErrorListeners = new ArrayList<>();


    /**
     * Header widgets placed in the view's top container and tab container. They are held so that
     * removeAllTops and removeAllTabs can destroy each group at once.
     */
    private final List<IViewWidget> mTops = new ArrayList<>();
    private final List<IViewWidget> mTabs = new ArrayList<>();

    public BaseXslPageWidget(@NonNull Activity activity,
                             @NonNull IWidgetHolder parent,
                             @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter,
                             @Nullable ViewGroup container,
                             @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    @Override
    @Nullable
    public String getScopeTag() {
        return "udrRsltPg";
    }

    @NonNull
    @Override
    public IBaseXslPageView createIView() {
        return getCore().factory().xsl().page().pageView.create(null);
    }

    @NonNull
    @Override
    public IBaseXslPagePresenter createIPresenter() {
        return getCore().factory().xsl().page().pagePresenter.create(null);
    }

    @Override
    public IBaseXslNormalChildPageWidget createChildPageWidget(boolean isStandAlone, final int holderType) {
        BaseSrpParamPack creatorParam = getCreatorParam();
        creatorParam.container = getIView().getChildPageContainer(holderType);
        creatorParam.setter = new NoOpViewSetter();
        if (isStandAlone) {
            creatorParam.modelAdapter = ((WidgetModelAdapter) getModel()).getModelCreator().createWidgetModel(String.valueOf(holderType));
        }
        return getCore().factory().xsl().childPage().normalChildPageWidget
                .create(creatorParam);
    }

    /**
     * Passes all ten values through unchanged to each registered callback, in registration order.
     */
    public void onHeaderOffsetChanged(int verticalOffset, int headerHeight, int emptyOffset, int pagingOffset, int fieldOfView, int maxPagingOffset, int nestScrollOffset, int childToTopOffset, int propOffsetY, int dragState) {
        for (XslPageLayout.OnOffsetChangedCallback callback : mCallbacks) {
            callback.onOffsetChanged(verticalOffset, headerHeight, emptyOffset, pagingOffset, fieldOfView, maxPagingOffset, nestScrollOffset, childToTopOffset,propOffsetY,dragState);
        }
    }

    public void addCallback(XslPageLayout.OnOffsetChangedCallback callback) {
        mCallbacks.add(callback);
    }

    /**
     * A null or empty location does nothing, and so does any string other than the four handled.
     * "top" and "fold" move the page view directly and ignore index. "listHeader" and "list" pass
     * index on as the header or cell position.
     */
    public void jumpTo(String location, int index, boolean smooth) {
        if (TextUtils.isEmpty(location)) {
            return;
        }
        switch (location) {
            case "top":
                getIView().gotoTop(smooth);
                break;
            case "fold":
                getIView().gotoFold(smooth);
                break;
            case "listHeader":
                gotoListHeader(index, smooth);
                break;
            case "list":
                gotoCell(index, smooth);
                break;
        }
    }

    private void gotoCell(int cellIndex, boolean smooth) {
        // The page is pinned at its fold before the ScrollToCell event is posted. The scroll
        // inside the list is left to whatever handles that event.
        getIView().pinFold();
        postEvent(XslChildPageEvent.ScrollToCell.create(cellIndex, smooth));
    }

    private void gotoListHeader(int headerIndex, boolean smooth) {
        // Same order as gotoCell: pin the fold first, then post ScrollToListHeader with the header
        // index.
        getIView().pinFold();
        postEvent(XslChildPageEvent.ScrollToListHeader.create(headerIndex, smooth));
    }

    public void switchToTab(int tabIndex, boolean fromLocation) {
        getPresenter().switchToTab(tabIndex, fromLocation);
    }

    public boolean isReachTop() {
        return getIView().isReachTop();
    }

    public boolean isReachBottom() {
        return getIView().isReachBottom();
    }

    public boolean isInitSearchEventNotified() {
        return getPresenter().isInitSearchEventNotified();
    }

    @NonNull
    @Override
    public ChiTuWidget createChituWidget() {
        // Each call builds a new ChiTuWidget and overwrites mChiTuWidget. Its views are added into
        // the page view's frame, and any attempt to remove one throws IllegalStateException.
        mChiTuWidget = new ChiTuWidget(getActivity(), this, null,
                new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View view) {
                        getIView().addViewInFrame(view);
                    }

                    @Override
                    public void onRemoveView(@NonNull View view) {
                        throw new IllegalStateException("can't remove");
                    }
                });
        return mChiTuWidget;
    }

    public void setTransHeight(int transHeight) {
        getIView().setTransHeight(transHeight);
    }

    public void setBackgroundAnim(boolean animating) {
        getIView().setBackgroundAnimate(animating);
    }

    @Override
    public void setBackground(String imageBg, String colorBg) {
        getPresenter().setBackground(imageBg, colorBg);
    }

    public BaseXslNormalChildPageWidget getChildViewWidget(int index) {
        return getPresenter().getChildPageWidget(index);
    }

    public boolean isChildViewCreated(int index) {
        return getPresenter().isChildViewCreated(index);
    }

    public void setListBgColor(String listBgColor) {
        getIView().setListBgColor(listBgColor);
    }

    public IViewWidget addTopHeader(BaseTypedBean data) {
        // Returns null and records nothing when no widget could be built for data. Otherwise the
        // returned widget is already bound and attached.
        IViewWidget widget = createAndAddHeaderWidget(data, getIView().getTopContainer());
        if (widget != null) {
            mTops.add(widget);
        }
        return widget;
    }

    /**
     * Destroys every top header and clears the list.
     */
    public void removeAllTops() {
        // Each widget is destroyed and detached before the list is emptied, so the list never
        // holds destroyed widgets afterwards.
        for (IViewWidget widget : mTops) {
            widget.destroyAndRemoveFromParent();
        }
        mTops.clear();
    }

    public IViewWidget addTabHeader(BaseTypedBean data) {
        // Same flow as addTopHeader, but into the tab container and the tab list.
        IViewWidget widget = createAndAddHeaderWidget(data, getIView().getTabContainer());
        if (widget != null) {
            mTabs.add(widget);
        }
        return widget;
    }

    /**
     * Like removeAllTops, the tab list is cleared after destroying.
     */
    public void removeAllTabs() {
        for (IViewWidget widget : mTabs) {
            widget.destroyAndRemoveFromParent();
        }
        mTabs.clear();
    }

    private IViewWidget createAndAddHeaderWidget(BaseTypedBean headerData, final ViewGroup container) {
        // The creator param is reused with this container, and the setter adds and removes views
        // directly on that container. Weex and Zenvoza data need a template for headerData.type
        // from the scope datasource plus a registered creator. Any other data is built by the mod
        // factory, keyed on the data's runtime class.
        BaseSrpParamPack param = getCreatorParam();
        param.container = container;
        param.setter = new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                container.addView(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                container.removeView(view);
            }
        };
        IViewWidget widget;
        // Weex and Zenvoza headers need a template looked up by the data type. A missing template or
        // missing creator yields null rather than an exception.
        if (ModParserRegistration.isWeex(headerData)) {
            TemplateBean template = ((WidgetModelAdapter) getModel()).getScopeDatasource().getTemplate(headerData.type);
            if (template == null) {
                return null;
            }
            Creator<BaseDynModParamPack, IViewWidget> creator = getCore().factory().xsl().header().weexModWidget;
            if (creator == null) {
                return null;
            }
            widget = creator
                    .create(new BaseDynModParamPack(param, template));
        } else if (ModParserRegistration.isZenvoza(headerData)) {
            TemplateBean template = ((WidgetModelAdapter) getModel()).getScopeDatasource().getTemplate(headerData.type);
            if (template == null) {
                return null;
            }
            // The zenvoza mod creator is cast raw to the same creator type used for Weex, so both
            // branches build with a BaseDynModParamPack that wraps param and template.
            Creator<BaseDynModParamPack, IViewWidget> creator = (Creator) getCore().factory().zenvoza.modCreator;
            if (creator == null) {
                return null;
            }
            widget = creator
                    .create(new BaseDynModParamPack(param, template));
        } else {
            widget = getCore().modFactory().create(headerData.getClass(), param);
        }
        // A null from the mod factory is returned the same way as a missing template or creator.
        if (widget == null) {
            return null;
        }
        // The view is created before the data is bound, and the widget is attached to its
        // container last.
        widget.ensureView();
        widget.bindWithData(headerData);
        widget.attachToContainer();
        return widget;
    }

    public void setDisableDrag(boolean enable) {
        getIView().setDisableDrag(enable);

    }

    public void addDynErrorListener(DynamicErrorListener listener) {
        mNxErrorListeners.add(listener);
    }

    /**
     * Relays all five arguments unchanged to every registered listener, in registration order.
     */
    @Override
    public void onDynamicError(IWidget iWidget, String s, Object o, String s1, String s2) {
        for (DynamicErrorListener listener : mNxErrorListeners) {
            listener.onDynamicError(iWidget, s, o, s1, s2);
        }
    }

}
