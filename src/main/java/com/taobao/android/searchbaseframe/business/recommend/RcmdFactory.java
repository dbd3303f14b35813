/*
 * Holds a set of swappable creators that build each part of a recommendation page: the page
 * itself, its header, error and loading states, a list with its own header and footer, and tabs
 * with a list per tab. Static constants give default implementations. Each public, non-final
 * instance field starts out pointing at one of them or at null, so a caller can put in another
 * creator for any part. Widget creators take a BaseSrpParamPack and hand its activity, parent,
 * modelAdapter, container and setter straight to the constructor. Presenter and view creators take
 * Void and call a no-argument constructor.
 */
package com.taobao.android.searchbaseframe.business.recommend;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.error.BaseRcmdPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.recommend.error.BaseRcmdPageErrorWidget;
import com.taobao.android.searchbaseframe.business.recommend.error.IBaseRcmdPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.recommend.error.IBaseRcmdPageErrorView;
import com.taobao.android.searchbaseframe.business.recommend.header.BaseRcmdHeaderWidget;
import com.taobao.android.searchbaseframe.business.recommend.header.IBaseRcmdHeaderWidget;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdListView;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdListWidget;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListView;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;
import com.taobao.android.searchbaseframe.business.recommend.list.IBaseRcmdListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.IBaseRcmdListView;
import com.taobao.android.searchbaseframe.business.recommend.list.IBaseRcmdTabListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.IBaseRcmdTabListView;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.BaseRcmdListFooterPresenter;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.BaseRcmdListFooterView;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.BaseRcmdListFooterWidget;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.IBaseRcmdListFooterPresenter;
import com.taobao.android.searchbaseframe.business.recommend.listfooter.IBaseRcmdListFooterView;
import com.taobao.android.searchbaseframe.business.recommend.listheader.BaseRcmdListHeaderPresenter;
import com.taobao.android.searchbaseframe.business.recommend.listheader.BaseRcmdListHeaderView;
import com.taobao.android.searchbaseframe.business.recommend.listheader.BaseRcmdListHeaderWidget;
import com.taobao.android.searchbaseframe.business.recommend.listheader.IBaseRcmdListHeaderPresenter;
import com.taobao.android.searchbaseframe.business.recommend.listheader.IBaseRcmdListHeaderView;
import com.taobao.android.searchbaseframe.business.recommend.loading.BaseRcmdPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.recommend.loading.BaseRcmdPageLoadingWidget;
import com.taobao.android.searchbaseframe.business.recommend.loading.IBaseRcmdPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.recommend.loading.IBaseRcmdPageLoadingView;
import com.taobao.android.searchbaseframe.business.recommend.page.BaseRcmdPagePresenter;
import com.taobao.android.searchbaseframe.business.recommend.page.BaseRcmdPageView;
import com.taobao.android.searchbaseframe.business.recommend.page.IBaseRcmdPagePresenter;
import com.taobao.android.searchbaseframe.business.recommend.page.IBaseRcmdPageView;
import com.taobao.android.searchbaseframe.business.recommend.tab.BaseRcmdTabPresenter;
import com.taobao.android.searchbaseframe.business.recommend.tab.BaseRcmdTabView;
import com.taobao.android.searchbaseframe.business.recommend.tab.BaseRcmdTabWidget;
import com.taobao.android.searchbaseframe.business.recommend.tab.IBaseRcmdTabPresenter;
import com.taobao.android.searchbaseframe.business.recommend.tab.IBaseRcmdTabView;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;

/**
 * Every field is public and mutable, so two factory instances can build different parts. The
 * static defaults are shared by all instances, but each call to create returns a new object.
 */
public class RcmdFactory {

    /**
     * Reads five fields of the pack, so a null pack throws NullPointerException before any widget
     * is built. The pack must already carry the activity, parent, model adapter, container and
     * setter the widget needs.
     */
    public static final Creator<BaseSrpParamPack, BaseRcmdPageErrorWidget> RCMD_ERROR_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdPageErrorWidget>() {
        @Override
        @NonNull
        public BaseRcmdPageErrorWidget create(BaseSrpParamPack param) {
            // The arguments go in the same order as in every other widget creator here, which lets
            // one BaseSrpParamPack feed any of them.
            return new BaseRcmdPageErrorWidget(param.activity, param.parent, param.modelAdapter,
                    param.container, param.setter);
        }
    };

    /**
     * Void has no instances, so the only value a caller can pass is null. The argument is ignored,
     * and every call returns a new presenter.
     */
    public static final Creator<Void, BaseRcmdPageErrorPresenter> RCMD_ERROR_PRESENTER_CREATOR = new Creator<Void, BaseRcmdPageErrorPresenter>() {
        @Override
        @NonNull
        public BaseRcmdPageErrorPresenter create(Void aVoid) {
            return new BaseRcmdPageErrorPresenter();
        }
    };

    /**
     * Built just like the error widget creator: the same five pack fields go unchanged into the
     * loading widget's constructor.
     */
    public static final Creator<BaseSrpParamPack, BaseRcmdPageLoadingWidget> RCMD_LOADING_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdPageLoadingWidget>() {
        @Override
        @NonNull
        public BaseRcmdPageLoadingWidget create(BaseSrpParamPack param) {
            return new BaseRcmdPageLoadingWidget(param.activity, param.parent, param.modelAdapter,
                    param.container, param.setter);
        }
    };

    /**
     * Ignores its Void argument and returns a new loading presenter on each call.
     */
    public static final Creator<Void, BaseRcmdPageLoadingPresenter> RCMD_LOADING_PRESENTER_CREATOR = new Creator<Void, BaseRcmdPageLoadingPresenter>() {
        @Override
        @NonNull
        public BaseRcmdPageLoadingPresenter create(Void aVoid) {
            return new BaseRcmdPageLoadingPresenter();
        }
    };

    /**
     * Default presenter for the list. The listPresenter field starts out pointing here.
     */
    public static final Creator<Void, BaseRcmdListPresenter> RCMD_LIST_PRESENTER_CREATOR = new Creator<Void, BaseRcmdListPresenter>() {
        @Override
        @NonNull
        public BaseRcmdListPresenter create(Void aVoid) {
            return new BaseRcmdListPresenter();
        }
    };

    /**
     * Default list view, built without arguments. How it is wired to the widget and presenter is
     * left to the caller.
     */
    public static final Creator<Void, BaseRcmdListView> RCMD_LIST_VIEW_CREATOR = new Creator<Void, BaseRcmdListView>() {
        @Override
        @NonNull
        public BaseRcmdListView create(Void set) {
            return new BaseRcmdListView();
        }
    };

    /**
     * Builds the header widget that sits above the list. It is only the default for
     * listHeaderWidget, which a caller can replace with any IWidget creator.
     */
    public static final Creator<BaseSrpParamPack, BaseRcmdListHeaderWidget> RCMD_LIST_HEADER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdListHeaderWidget>() {
        @Override
        @NonNull
        public BaseRcmdListHeaderWidget create(BaseSrpParamPack param) {
            return new BaseRcmdListHeaderWidget(param.activity, param.parent,param.modelAdapter,
                    param.container, param.setter);
        }
    };

    /**
     * Default presenter for the list header. It takes no input because no argument is passed to
     * the constructor.
     */
    public static final Creator<Void, BaseRcmdListHeaderPresenter> RCMD_LIST_HEADER_PRESENTER_CREATOR = new Creator<Void, BaseRcmdListHeaderPresenter>() {
        @Override
        @NonNull
        public BaseRcmdListHeaderPresenter create(Void set) {
            return new BaseRcmdListHeaderPresenter();
        }
    };

    /**
     * Default list header view, built without arguments.
     */
    public static final Creator<Void, BaseRcmdListHeaderView> RCMD_LIST_HEADER_VIEW_CREATOR = new Creator<Void, BaseRcmdListHeaderView>() {
        @Override
        @NonNull
        public BaseRcmdListHeaderView create(Void set) {
            return new BaseRcmdListHeaderView();
        }
    };

    /**
     * Builds the footer widget below the list from the same five pack fields as the other widget
     * creators.
     */
    public static final Creator<BaseSrpParamPack, BaseRcmdListFooterWidget> RCMD_LIST_FOOTER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdListFooterWidget>() {
        @Override
        @NonNull
        public BaseRcmdListFooterWidget create(BaseSrpParamPack param) {
            return new BaseRcmdListFooterWidget(param.activity, param.parent,param.modelAdapter,
                    param.container, param.setter);
        }
    };

    /**
     * Default list footer presenter, built on each call.
     */
    public static final Creator<Void, BaseRcmdListFooterPresenter> RCMD_LIST_FOOTER_PRESENTER_CREATOR = new Creator<Void, BaseRcmdListFooterPresenter>() {
        @Override
        @NonNull
        public BaseRcmdListFooterPresenter create(Void set) {
            return new BaseRcmdListFooterPresenter();
        }
    };

    /**
     * Default list footer view, built on each call.
     */
    public static final Creator<Void, BaseRcmdListFooterView> RCMD_LIST_FOOTER_VIEW_CREATOR = new Creator<Void, BaseRcmdListFooterView>() {
        @Override
        @NonNull
        public BaseRcmdListFooterView create(Void set) {
            return new BaseRcmdListFooterView();
        }
    };

    /**
     * Default creator for the main list widget. Its result is stored in a field typed only as
     * IViewWidget, so a replacement needs to meet only that interface.
     */
    public static final Creator<BaseSrpParamPack, BaseRcmdListWidget> RCMD_LIST_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdListWidget>() {
        @Override
        @NonNull
        public BaseRcmdListWidget create(BaseSrpParamPack param) {
            return new BaseRcmdListWidget(param.activity, param.parent, param.modelAdapter,
                    param.container, param.setter);
        }
    };

    /**
     * Default presenter for the whole page. The pagePresenter field refers to it.
     */
    public static final Creator<Void, BaseRcmdPagePresenter> RCMD_PAGE_PRESENTER_CREATOR = new Creator<Void, BaseRcmdPagePresenter>() {
        @Override
        @NonNull
        public BaseRcmdPagePresenter create(Void set) {
            return new BaseRcmdPagePresenter();
        }
    };

    /**
     * Default page view, built with no arguments.
     */
    public static final Creator<Void, BaseRcmdPageView> RCMD_PAGE_VIEW_CREATOR = new Creator<Void, BaseRcmdPageView>() {
        @Override
        @NonNull
        public BaseRcmdPageView create(Void set) {
            return new BaseRcmdPageView();
        }
    };

    /**
     * Builds the page-level header widget. This is a different part from the list header widget
     * above.
     */
    public static final Creator<BaseSrpParamPack, BaseRcmdHeaderWidget> RCMD_HEADER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdHeaderWidget>() {
        @Override
        @NonNull
        public BaseRcmdHeaderWidget create(BaseSrpParamPack param) {
            return new BaseRcmdHeaderWidget(param.activity, param.parent, param.modelAdapter, param.container, param.setter);
        }
    };

    /**
     * The constant is declared with a wildcard over IBaseRcmdTabView, so code that reads it sees
     * only the interface type, never BaseRcmdTabView. The anonymous class returns the interface
     * type too.
     */
    public static final Creator<Void, ? extends IBaseRcmdTabView> RCMD_TAB_VIEW_CREATOR = new Creator<Void, IBaseRcmdTabView>() {
        @Override
        @NonNull
        public IBaseRcmdTabView create(Void set) {
            return new BaseRcmdTabView();
        }
    };

    /**
     * Builds the tab widget from the pack's five fields. It is the default for the tabWidget
     * field.
     */
    public static final Creator<BaseSrpParamPack, BaseRcmdTabWidget> RCMD_TAB_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdTabWidget>() {
        @Override
        @NonNull
        public BaseRcmdTabWidget create(BaseSrpParamPack param) {
            return new BaseRcmdTabWidget(param.activity, param.parent, param.modelAdapter, param.container, param.setter);
        }
    };

    /**
     * Default tab presenter, built without arguments.
     */
    public static final Creator<Void, BaseRcmdTabPresenter> RCMD_TAB_PRESENTER_CREATOR = new Creator<Void, BaseRcmdTabPresenter>() {
        @Override
        @NonNull
        public BaseRcmdTabPresenter create(Void set) {
            return new BaseRcmdTabPresenter();
        }
    };

    /**
     * Builds the list widget used inside a tab. It is kept apart from RCMD_LIST_WIDGET_CREATOR so
     * that tabbed lists and plain lists can be replaced on their own.
     */
    public static final Creator<BaseSrpParamPack, BaseRcmdTabListWidget> RCMD_TAB_LIST_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseRcmdTabListWidget>() {
        @Override
        @NonNull
        public BaseRcmdTabListWidget create(BaseSrpParamPack param) {
            return new BaseRcmdTabListWidget(param.activity, param.parent, param.modelAdapter, param.container, param.setter);
        }
    };

    /**
     * Default presenter for the list inside a tab.
     */
    public static final Creator<Void, BaseRcmdTabListPresenter> RCMD_TAB_LIST_PRESENTER_CREATOR = new Creator<Void, BaseRcmdTabListPresenter>() {
        @Override
        @NonNull
        public BaseRcmdTabListPresenter create(Void set) {
            return new BaseRcmdTabListPresenter();
        }
    };

    /**
     * Default view for the list inside a tab.
     */
    public static final Creator<Void, BaseRcmdTabListView> RCMD_TAB_LIST_VIEW_CREATOR = new Creator<Void, BaseRcmdTabListView>() {
        @Override
        @NonNull
        public BaseRcmdTabListView create(Void set) {
            return new BaseRcmdTabListView();
        }
    };

    /**
     * The instance fields use wildcard types over interfaces, so any creator whose product
     * implements the interface can be assigned without subclassing the default classes.
     */
    public Creator<Void, ? extends IBaseRcmdPagePresenter> pagePresenter = RCMD_PAGE_PRESENTER_CREATOR;

    public Creator<Void, ? extends IBaseRcmdPageView> pageView = RCMD_PAGE_VIEW_CREATOR;

    public Creator<BaseSrpParamPack, ? extends IBaseRcmdHeaderWidget> headerWidget = RCMD_HEADER_WIDGET_CREATOR;

    /**
     * Typed only as IWidget, which is wider than the BaseRcmdPageErrorWidget the default produces.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget = RCMD_ERROR_WIDGET_CREATOR;

    public Creator<Void, ? extends IBaseRcmdPageErrorPresenter> errorPresenter = RCMD_ERROR_PRESENTER_CREATOR;

    /**
     * Has no default and stays null until a caller assigns it, because this class defines no
     * static error-view creator.
     */
    public Creator<Void, ? extends IBaseRcmdPageErrorView> errorView;

    public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget = RCMD_LOADING_WIDGET_CREATOR;

    public Creator<Void, ? extends IBaseRcmdPageLoadingPresenter> loadingPresenter = RCMD_LOADING_PRESENTER_CREATOR;

    /**
     * Like errorView, has no default and stays null unless assigned.
     */
    public Creator<Void, ? extends IBaseRcmdPageLoadingView> loadingView;

    /**
     * The main list widget creator. It takes the same BaseSrpParamPack as the other widget fields.
     */
    public Creator<BaseSrpParamPack, ? extends IViewWidget> listWidget = RCMD_LIST_WIDGET_CREATOR;

    public Creator<Void, ? extends IBaseRcmdListPresenter> listPresenter = RCMD_LIST_PRESENTER_CREATOR;

    public Creator<Void, ? extends IBaseRcmdListView> listView = RCMD_LIST_VIEW_CREATOR;

    /**
     * Typed only as IWidget, so a replacement header widget needs no list-specific interface.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> listHeaderWidget = RCMD_LIST_HEADER_WIDGET_CREATOR;

    /**
     * Nullable and never set here. It takes a BaseDynModParamPack instead of a BaseSrpParamPack,
     * so it cannot be swapped with listHeaderWidget.
     */
    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> listHeaderWeexWidget;

    /**
     * Creator for the list header presenter, starting at the shared default.
     */
    public Creator<Void, ? extends IBaseRcmdListHeaderPresenter> listHeaderPresenter = RCMD_LIST_HEADER_PRESENTER_CREATOR;

    /**
     * Creator for the list header view, starting at the shared default.
     */
    public Creator<Void, ? extends IBaseRcmdListHeaderView> listHeaderView = RCMD_LIST_HEADER_VIEW_CREATOR;

    /**
     * Creator for the list footer widget. Like the header, it is typed only as IWidget.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> listFooterWidget = RCMD_LIST_FOOTER_WIDGET_CREATOR;

    /**
     * Creator for the list footer presenter, starting at the shared default.
     */
    public Creator<Void, ? extends IBaseRcmdListFooterPresenter> listFooterPresenter = RCMD_LIST_FOOTER_PRESENTER_CREATOR;

    /**
     * Creator for the list footer view, starting at the shared default.
     */
    public Creator<Void, ? extends IBaseRcmdListFooterView> listFooterView = RCMD_LIST_FOOTER_VIEW_CREATOR;

    @Nullable
    public Creator<Void, ? extends IBaseRcmdTabView> tabView = RCMD_TAB_VIEW_CREATOR;

    @Nullable
    public Creator<BaseSrpParamPack, ? extends IViewWidget> tabWidget = RCMD_TAB_WIDGET_CREATOR;

    @Nullable
    public Creator<Void, ? extends IBaseRcmdTabPresenter> tabPresenter = RCMD_TAB_PRESENTER_CREATOR;

    public Creator<BaseSrpParamPack, ? extends IViewWidget> tabListWidget = RCMD_TAB_LIST_WIDGET_CREATOR;

    /**
     * Creator for the presenter of the list inside a tab.
     */
    public Creator<Void, ? extends IBaseRcmdTabListPresenter> tabListPresenter = RCMD_TAB_LIST_PRESENTER_CREATOR;

    /**
     * Creator for the view of the list inside a tab.
     */
    public Creator<Void, ? extends IBaseRcmdTabListView> tabListView = RCMD_TAB_LIST_VIEW_CREATOR;

    /**
     * An instance field, not a static constant, despite its upper-case name. It defaults to 5 and
     * can be changed for each factory.
     */
    public int PAGER_OFFSCREEN_LIMIT = 5;

    /**
     * Nullable with no default. It takes a BaseSrpListCellParamPack and produces a
     * WidgetViewHolder, so its input type differs from every widget creator above.
     */
    @Nullable
    public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> listWeexCellViewHolder;
    /**
     * Nullable and unset, like listHeaderWeexWidget. It takes a BaseDynModParamPack and produces
     * an IWeexModWidget.
     */
    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> listFooterWeexWidget;
}
