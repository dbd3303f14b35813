/*
 * Builds and drives the search result header: on init it creates the search bar, tab and loading
 * child widgets, then listens to the data source and the widget's event bus. Layout changes and
 * app bar moves are turned into page events so other parts of the page can follow the header's
 * height and offset. Incoming events expand the header, link a scrolling partner, and rebuild the
 * fold, half sticky and sticky sections and the scene mask. The "showSceneLayer" page config, read
 * once in init, decides which height event is posted and whether the scene mask gets a height.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.view.View;

import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.header.event.HeaderEvent;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IStandardWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.List;

public class BaseSrpHeaderPresenter extends AbsPresenter<IBaseSrpHeaderView, BaseSrpHeaderWidget> implements IBaseSrpHeaderPresenter {
    private static final String LOG_TAG = "BaseSrpHeaderPresenter";

    /**
     * Set once in init from the "showSceneLayer" page config; it is read by the layout listener
     * and the header widget change handler.
     */
    private boolean mShowSceneLayer = false;

    @Override
    public void init() {
        // Only a Boolean true turns the scene layer on; a missing value or any other type leaves
        // it off.
        Object obj = ((WidgetModelAdapter)getWidget().getModel()).getPageModel().getPageConfig("showSceneLayer");
        mShowSceneLayer = obj instanceof Boolean && (Boolean)obj;
        WidgetModelAdapter model = (WidgetModelAdapter) getWidget().getModel();
        AbsSearchDatasource datasource = model.getInitDatasource();
        // The view's findAllViews reads this flag to raise the search bar container's level, so it
        // must be set before the view's layout is built.
        getIView().setStickySearchBar(model.isStickySearchBar());
        getWidget().attachToContainer();
        if (model.isCreateSearchBar()) {
            getWidget().createSearchBar();
        }
        // The tab widget is only built when the page has more than one child page.
        if (!model.isSingleChildMode()) {
            getWidget().createTabWidget();
        }
        getWidget().createLoadingWidget();
        // Subscribes this presenter to the initial data source; SearchEvent.Before is handled
        // below, and it only acts on new searches.
        datasource.subscribe(this);
        getIView().addHeaderLayoutListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The height posted is the laid out height plus the app bar's current translation,
                // e.g. 300 px tall with a translation of -100 gives 200. With a scene layer it
                // goes out as an app bar height, otherwise as a header height.
                if (mShowSceneLayer) {
                    getWidget().postEvent(PageEvent.SyncAppbarHeight.create((int) ((bottom - top) + getIView().getAppBarLayout().getTranslationY())));
                } else {
                    getWidget().postEvent(PageEvent.SyncHeaderHeight.create((int) ((bottom - top) + getIView().getAppBarLayout().getTranslationY())));
                }
            }
        });
        getIView().getAppBarLayout().setAppBarMoveListner(new SlideFrameLayout.AppBarMoveListner() {
            @Override
            public void onAppBarMove(int offset) {
                getWidget().postEvent(PageEvent.AppBarMove.create(offset));
            }
        });
        // Registers the onEventMainThread handlers below on the widget's event bus, after all
        // listeners are in place.
        getWidget().subscribeEvent(this);
    }

    /**
     * The base header reports no immersive status bar, no immersive mode and no bot search entry.
     */
    @Override
    public boolean isImmersedStatusBar() {
        return false;
    }

    @Override
    public boolean isImmersed() {
        return false;
    }

    @Override
    public boolean isEnterBotSearch() {
        return false;
    }

    public void onEventMainThread(HeaderEvent.ExpandAll event) {
        getIView().expandAll();
    }

    /**
     * A null partner is still handed to the view, but the reverse link from the partner to the app
     * bar is only set when one is given.
     */
    public void onEventMainThread(PageEvent.BindPartner event) {
        SearchAppBarLayout.AppBarPartner appBarPartner = event.partner;
        getIView().bindPartner(appBarPartner);
        if (appBarPartner != null) {
            appBarPartner.setPartner(getIView().getAppBarLayout());
        }
    }

    /**
     * Only a new search expands the header.
     */
    public void onEventMainThread(SearchEvent.Before event) {
        if (!event.isNew()) {
            return;
        }
        getIView().expandAll();
    }

    /**
     * Rebuilds the header sections from the event: each section is cleared first and then filled
     * with the widgets' views in list order, so a null list leaves that section empty. After that
     * the scene mask is reset to a height of 0 and only regains a height when there is at least
     * one scene layer widget and the scene layer is on.
     */
    public void onEventMainThread(ChildPageEvent.HeaderWidgetChanged event) {
        new SafeRunnable() {
            private boolean mDone = false;

            @Override
            public void runSafe() {
                if (mDone) {
                    return;
                }
                mDone = true;
                getIView().clearFold();
                getIView().clearHalfSticky();
                getIView().clearSticky();

                List<IViewWidget> foldWidgets = event.foldWidgets;
                if (foldWidgets != null) {
                    int size = foldWidgets.size();
                    for (IStandardWidget widget : event.foldWidgets) {
                        getIView().addToFold(widget.getView(), size);
                    }
                }
                List<IViewWidget> halfStickyWidgets = event.halfStickyWidgets;
                if (halfStickyWidgets != null) {
                    int size = halfStickyWidgets.size();
                    for (IStandardWidget widget : event.halfStickyWidgets) {
                        getIView().addToHalfSticky(widget.getView(), size);
                    }
                }
                List<IViewWidget> stickyWidgets = event.stickyWidgets;
                if (stickyWidgets != null) {
                    int size = stickyWidgets.size();
                    for (IStandardWidget widget : event.stickyWidgets) {
                        getIView().addToSticky(widget.getView(), size);
                    }
                }
                // 场景遮罩层设置
                View sceneMask = getIView().getSceneLayerMask();
                if (sceneMask != null) {
                    sceneMask.getLayoutParams().height = 0; // 只有在有场景层时，才显示mask
                    List<IViewWidget> sceneLayerList = event.sceneLayerWidgets;
                    if (sceneLayerList != null && !sceneLayerList.isEmpty()) {
                        // Only the first scene layer widget counts. If it implements
                        // ISceneLayerHeightProvider, its reported height is used (e.g. 120 gives a
                        // 120 px mask). Otherwise its view's current height is used, which is 0 if
                        // that view has not been laid out yet.
                        IStandardWidget topsceneLayerWidget = event.sceneLayerWidgets.get(0);
                        if (mShowSceneLayer) {
                            // 只取最外层场景的高度
                            sceneMask.getLayoutParams().height = (topsceneLayerWidget instanceof ISceneLayerHeightProvider)
                                    ? ((ISceneLayerHeightProvider) topsceneLayerWidget).getSceneLayerHeight()
                                    : topsceneLayerWidget.getView().getHeight();
                        }
                    }
                }
            }
        }.run();
    }

    /**
     * Fully expands the header and posts an AppBarMove with offset 0, so listeners see the same
     * offset as after a real move; nothing happens if the view has not been created.
     */
    public void onEventMainThread(PageEvent.ShowHeader event) {
        if (getIView().getView() != null) {
            getIView().getView().setOffset(0);
            getWidget().postEvent(PageEvent.AppBarMove.create(0));
        }
    }

    /**
     * Sets stopScroll from the event on the first app bar child that is not GONE and has layout
     * params, and then stops; later children keep their value.
     */
    public void onEventMainThread(PageEvent.SetupSceneLayerMask event) {
        SearchAppBarLayout appBarLayout = getIView().getView();
        if (appBarLayout == null) {
            return;
        }
        int count = appBarLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = appBarLayout.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                SearchAppBarLayout.LayoutParams layoutParams = (SearchAppBarLayout.LayoutParams) child.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.stopScroll = event.stopHeaderScroll;
                    break;
                }
            }
        }
    }
}
