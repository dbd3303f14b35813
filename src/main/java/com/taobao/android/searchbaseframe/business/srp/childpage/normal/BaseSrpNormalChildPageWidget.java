/*
 * Runs one child page of a search results page: it creates the page view, the list and filter
 * widgets, and the header widgets built from typed beans. createIView reads the page config to
 * choose between a plain view and a scene-layer view and sets mShowSceneLayer. Most other methods
 * read that flag to decide where headers, the list and the swipe target live, so they assume the
 * view has already been created. Header widgets are kept in four public lists (fold, half-sticky,
 * sticky, scene layer) and handed to listeners through a HeaderWidgetChanged event. mListWidget is
 * set by createListWidget and is read by the swipe binding and the expose-listener methods.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.BaseSrpSceneChildPageView;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.SwipeRefreshFrameLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IStandardWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The model adapter's scope datasource belongs to this child page. Tab switching makes it the
 * page's current datasource, and destroying the child page destroys it.
 */
public class BaseSrpNormalChildPageWidget extends BaseSrpWidget<FrameLayout, IBaseSrpNormalChildPageView, IBaseSrpNormalChildPagePresenter
        , WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseSrpNormalChildPageWidget, CellExposeable {


    /**
     * Used for debug logs and as getLogTag; it differs from the scope tag "childPageWidget" used
     * when posting scope events.
     */
    private static final String LOG_TAG = "BaseSrpChildPageWidget";
    /**
     * Public and non-final, so the view creators can be swapped before createIView runs;
     * createIView uses V_CREATOR when the scene layer is off and SCENE_V_CREATOR when it is on.
     */
    public static Creator<Void, ? extends IBaseSrpNormalChildPageView> V_CREATOR = BaseSrpNormalChildPageView.CREATOR;
    public static Creator<Void, ? extends IBaseSrpNormalChildPageView> SCENE_V_CREATOR = BaseSrpSceneChildPageView.CREATOR;

    private Bundle mArguments;
    /**
     * Null until createListWidget runs, so expose listeners added before that are dropped and
     * bindSwipeTarget returns early.
     */
    private IBaseSrpListWidget mListWidget;
    private IViewWidget mFilterWidget;
    /**
     * Fold and half-sticky widgets are never attached to a container here; they reach the screen
     * only through the event posted by showHeaderWidgets.
     */
    public final List<IViewWidget> mFoldWidgets = new ArrayList<>();
    public final List<IViewWidget> mHalfStickyWidgets = new ArrayList<>();
    public final List<IViewWidget> mStickyWidgets = new ArrayList<>();
    public final List<IViewWidget> mSceneLayerWidgets = new ArrayList<>();

    /**
     * True only when the page config holds Boolean true under "showSceneLayer"; it stays false
     * until createIView runs.
     */
    private boolean mShowSceneLayer;

    public BaseSrpNormalChildPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);

    }

    /**
     * Builds a header widget from a typed bean, then records, binds and optionally attaches it.
     * Weex and Zenvoza beans need a template from the scope datasource and a registered creator; if
     * either is missing the header is silently skipped. Any other bean type goes through the mod
     * factory, keyed by the bean's class.
     */
    private void createAndAddHeaderWidget(BaseTypedBean wrapper, List<IViewWidget> widgetList, @Nullable ViewGroup container) {
        IStandardWidget modWidget;

        if (ModParserRegistration.isWeex(wrapper)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(wrapper.type);
            if (templateBean == null) {
                return;
            }
            Creator<BaseDynModParamPack, ? extends IViewWidget> weexModWidget = getCore().factory().header().weexModWidget;
            if (weexModWidget == null) {
                return;
            }
            modWidget = weexModWidget.create(new BaseDynModParamPack(getCreatorParam(), templateBean));
        } else if (ModParserRegistration.isZenvoza(wrapper)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(wrapper.type);
            if (templateBean == null) {
                return;
            }
            Creator<BaseDynModParamPack, ? extends IViewWidget> modCreator = getCore().factory().zenvoza.modCreator;
            if (modCreator == null) {
                return;
            }
            modWidget = modCreator.create(new BaseDynModParamPack(getCreatorParam(), templateBean));
        } else {



            // Native mods get a new LinearLayout as their container, and the mod factory chooses
            // the widget by the bean's runtime class.
            BaseSrpParamPack baseSrpParamPack = getCreatorParam();
            baseSrpParamPack.container = new LinearLayout(mActivity);
            modWidget = (IStandardWidget) getCore().modFactory().create(wrapper.getClass(), baseSrpParamPack);

        }
        // A null result, for example when no mod is registered for the bean class, leaves the list
        // and the container untouched.
        if (modWidget == null) {
            return;
        }
        // ensureView must run before bindWithData and getView, because binding and attaching both
        // need the view to exist.
        widgetList.add((IViewWidget) modWidget);
        modWidget.ensureView();
        modWidget.bindWithData(wrapper);

        // With a null container the widget is only recorded in the list; it is shown later by
        // whoever handles the header event.
        if (container != null) {
            container.addView(modWidget.getView());
        }

        getCore().log().d(LOG_TAG, "create sub header widget and bind with data");
    }

    /**
     * Forwarded only once the list widget exists, so a listener registered earlier is lost rather
     * than queued.
     */
    @Override
    public void addExposeListener(CellExposeListener listener) {
        if (mListWidget != null) {
            mListWidget.addExposeListener(listener);
        }
    }

    /**
     * Fold headers are never attached here; they are only recorded in mFoldWidgets.
     */
    public void addFoldHeader(BaseTypedBean wrapper) {
        createAndAddHeaderWidget(wrapper, mFoldWidgets, null);
    }

    public void addHalfStickyHeader(BaseTypedBean wrapper) {
        createAndAddHeaderWidget(wrapper, mHalfStickyWidgets, null);
    }

    /**
     * Follows the same three-way creation path as createAndAddHeaderWidget, but takes the
     * scene-layer Weex and Zenvoza creators from the header factory. It also updates the
     * presenter's height provider.
     */
    public void addSceneHeader(BaseTypedBean wrapper) {
        IStandardWidget modWidget;
        if (ModParserRegistration.isWeex(wrapper)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(wrapper.type);
            if (templateBean == null) {
                return;
            }
            Creator<BaseDynModParamPack, ? extends IViewWidget> weexModWidget = getCore().factory().header().sceneLayerModWidget;
            if (weexModWidget == null) {
                return;
            }
            modWidget = weexModWidget.create(new BaseDynModParamPack(getCreatorParam(), templateBean));
        } else if (ModParserRegistration.isZenvoza(wrapper)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(wrapper.type);
            if (templateBean == null) {
                return;
            }
            Creator<BaseDynModParamPack, ? extends IViewWidget> modCreator = getCore().factory().header().sceneLayerZenvozaModWidget;
            if (modCreator == null) {
                return;
            }
            modWidget = modCreator.create(new BaseDynModParamPack(getCreatorParam(), templateBean));
        } else {

            BaseSrpParamPack baseSrpParamPack = getCreatorParam();
            baseSrpParamPack.container = new LinearLayout(mActivity);
            modWidget = (IStandardWidget) getCore().modFactory().create(wrapper.getClass(), baseSrpParamPack);
        }
        if (modWidget == null) {
            return;
        }
        mSceneLayerWidgets.add((IViewWidget) modWidget);
        modWidget.ensureView();
        modWidget.bindWithData(wrapper);

        // Each scene header replaces the provider, so the last one added wins; adding one that
        // cannot report a height clears the provider.
        if (modWidget instanceof ISceneLayerHeightProvider) {
            getPresenter().setSceneLayerHeightProvider((ISceneLayerHeightProvider) modWidget);
        } else {
            getPresenter().setSceneLayerHeightProvider(null);
        }

        // Inserting at index 0 puts each new scene header above the earlier ones: adding A and
        // then B leaves the container ordered B, A.
        if (mShowSceneLayer) {
            ((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer().addView(modWidget.getView(), 0);
        }

        getCore().log().d(LOG_TAG, "create sub header widget and bind with data");
    }

    /**
     * In scene mode sticky headers are attached at once to the scene view's sticky container.
     * Otherwise they only go into mStickyWidgets and are delivered by showHeaderWidgets.
     */
    public void addStickyHeader(BaseTypedBean wrapper) {
        if (mShowSceneLayer) {
            LinearLayout stickyContainer = ((BaseSrpSceneChildPageView) getIView()).getStickyContainer();
            createAndAddHeaderWidget(wrapper, mStickyWidgets, stickyContainer);
        } else {
            createAndAddHeaderWidget(wrapper, mStickyWidgets, null);
        }
    }

    @Override
    public void bindHeaderPartner() {
        // Posted on this widget's scope with the "childPageWidget" tag, so the header partner on
        // that scope can react.
        postScopeEvent(ChildPageEvent.BindHeader.create(), "childPageWidget");
    }

    /**
     * Needs both the list widget and the root view, and only BaseSrpListWidget exposes the
     * RecyclerView the swipe layout tracks.
     */
    public void bindSwipeTarget() {
        if (mListWidget == null || getView() == null) {
            return;
        }

        if (!(mListWidget instanceof BaseSrpListWidget)) {
            return;
        }

        SwipeRefreshFrameLayout frameLayout = null;

        // The root view is preferred when it is itself a swipe layout; otherwise in scene mode the
        // scene view's auction area is used, and with neither nothing is bound.
        if (getView() instanceof SwipeRefreshFrameLayout) {
            frameLayout = (SwipeRefreshFrameLayout) getView();
        } else if (mShowSceneLayer) {
            frameLayout = ((BaseSrpSceneChildPageView) getIView()).getAuctionArea();
        }

        if (frameLayout == null) {
            return;
        }

        frameLayout.bindSwipeTarget(((BaseSrpListWidget) mListWidget).getRecyclerView());
        // Converts pull offsets and scene-layer expand, fold and hidden transitions into
        // PageEvents on this scope, passing along the method string the layout reports.
        frameLayout.setPullingListener(new SwipeRefreshFrameLayout.PullingListener() {
            @Override
            public void offsetChanged(float offset) {
                postScopeEvent(PageEvent.ListPulled.create(offset), "childPageWidget");
            }

            @Override
            public void sceneLayerExpand(String method) {
                postScopeEvent(PageEvent.SceneLayerExpand.create(method), "childPageWidget");
            }

            @Override
            public void sceneLayerFold(String method) {
                postScopeEvent(PageEvent.SceneLayerFold.create(method), "childPageWidget");
            }

            @Override
            public void sceneLayerHidden(String method) {
                postScopeEvent(PageEvent.SceneLayerHidden.create(method), "childPageWidget");
            }
        });

    }

    /**
     * Returns null when no filter creator is registered in the child-page factory, and then
     * mFilterWidget keeps its previous value.
     */
    public IViewWidget createFilterWidget() {
        Creator<BaseSrpParamPack, ? extends IViewWidget> filterWidget = getCore().factory().childPage().filterWidget;
        if (filterWidget == null) {
            return null;
        }
        mFilterWidget = filterWidget.create(getCreatorParam());
        return mFilterWidget;
    }

    public IBaseSrpListWidget createListWidget() {
        // The root view is given as the container, but the setter sends the list view to
        // getListContainer, which in scene mode is an inner container. Removing the list view
        // throws, so the list stays for the page's lifetime.
        BaseSrpParamPack paramPack = getCreatorParam().setContainer(getView()).setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View v) {
                getListContainer().addView(v);
            }

            @Override
            public void onRemoveView(@NonNull View v) {
                throw new IllegalStateException("can't remove list from page");
            }
        });

        // Unlike the filter creator, the list widget creator is not null-checked.
        mListWidget = (IBaseSrpListWidget) getCore().factory().childPage().listWidget.create(paramPack);
        return mListWidget;
    }

    public ViewGroup getListContainer() {
        if (mShowSceneLayer) {
            return ((BaseSrpSceneChildPageView) getIView()).getListContainer();
        } else {
            return getView();
        }
    }

    @Override
    public void onDestroyChildPage() {
        // Only the scope datasource is destroyed; a null datasource is skipped.
        SearchDatasource searchDatasource = getModel().getScopeDatasource();
        if (searchDatasource != null) {
            SearchLog.logD(LOG_TAG, "destroy datasource: " + searchDatasource);
            searchDatasource.destroy();
        }
    }

    @Override
    public void onTabChanged() {
        // The previous tab and page_name must be read before setCurrentDatasource replaces the
        // current datasource; reading them afterwards would report the new values as the old ones.
        String prevTab = getModel().getPageModel().getCurrentDatasource().getTab();
        String prevPageName = getModel().getPageModel().getCurrentDatasource().getParamValue("page_name");

        getModel().getPageModel().setCurrentDatasource(getModel().getScopeDatasource());
        postEvent(ChildPageEvent.TabChanged.create(prevTab, prevPageName, getModel().getScopeDatasource().getTab(), getModel().getScopeDatasource().getParamValue("page_name")));
    }

    /**
     * Each widget is destroyed and detached before the list is cleared, so nothing stays
     * referenced after removal.
     */
    public void removeAllFoldHeaders() {
        for (IViewWidget widget : mFoldWidgets) {
            widget.destroyAndRemoveFromParent();
        }
        mFoldWidgets.clear();
    }

    public void removeAllHalfStickyHeaders() {
        for (IViewWidget widget : mHalfStickyWidgets) {
            widget.destroyAndRemoveFromParent();
        }
        mHalfStickyWidgets.clear();
    }

    public void removeAllSceneHeaders() {
        for (IViewWidget widget : mSceneLayerWidgets) {
            widget.destroyAndRemoveFromParent();
        }
        mSceneLayerWidgets.clear();

        // The scene-layer container is also emptied in scene mode, which removes any view left in
        // it beyond the tracked widgets.
        if (mShowSceneLayer) {
            ((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer().removeAllViews();
        }
    }

    public void removeAllStickyHeaders() {
        for (IViewWidget widget : mStickyWidgets) {
            widget.destroyAndRemoveFromParent();
        }
        mStickyWidgets.clear();

        // In scene mode sticky headers were added straight into the sticky container, so it is
        // emptied as well.
        if (mShowSceneLayer) {
            ((BaseSrpSceneChildPageView) getIView()).getStickyContainer().removeAllViews();
        }
    }

    @Override
    public void removeExposeListener(CellExposeListener listener) {
        if (mListWidget != null) {
            mListWidget.removeExposeListener(listener);
        }
    }

    @Override
    public void setTabArguments(Bundle bundle) {
        mArguments = bundle;
    }

    @Override
    public void showHeaderWidgets() {
        if (mShowSceneLayer) {
            postEvent(ChildPageEvent.HeaderWidgetChanged.create(mFoldWidgets, mHalfStickyWidgets, Collections.EMPTY_LIST, mSceneLayerWidgets));
        } else {
            postEvent(ChildPageEvent.HeaderWidgetChanged.create(mFoldWidgets, mHalfStickyWidgets, mStickyWidgets, mSceneLayerWidgets));
        }
    }

    @Override
    public void bindWithData(@Nullable Void data) {
        // The data argument is ignored; the presenter does all the binding.
        getPresenter().bindData();
    }

    @Override
    public IBaseSrpNormalChildPagePresenter createIPresenter() {
        // The presenter comes from the child-page factory and is created with a null parameter.
        return (IBaseSrpNormalChildPagePresenter) getCore().factory().childPage().normalChildPagePresenter.create(null);
    }

    @Override
    public IBaseSrpNormalChildPageView createIView() {
        //检查模版配置中是否有开启场景化坑位
        Object showSceneLayerObj = getModel().getPageModel().getPageConfig("showSceneLayer");
        // Only Boolean true turns the scene layer on; a missing key, a string "true" or any other
        // type leaves it off.
        mShowSceneLayer = showSceneLayerObj instanceof Boolean && (boolean) showSceneLayerObj;

        if (mShowSceneLayer) {
            return SCENE_V_CREATOR.create(null);
        } else {
            return V_CREATOR.create(null);
        }


    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Nullable
    @Override
    public String getScopeTag() {
        // Matches the tag passed to every postScopeEvent call in this widget.
        return "childPageWidget";
    }

    @Override
    public void updateSharedComponent() {

    }
}
