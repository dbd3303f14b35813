/*
 * Supplies the creators for a search results list and the states around it: error and loading
 * widgets with their presenters and views, the list presenter and view, and list header and footer
 * widgets, each with a presenter and view. It also has optional creators for dynamic headers,
 * footers and cells. Widget creators take a BaseSrpParamPack and pass its five fields to the
 * constructor, while presenter and view creators take Void and just construct a new object. Each
 * instance field starts from a static constant or from null and can be replaced on one instance
 * without touching other instances or the constants.
 */
package com.taobao.android.searchbaseframe.business.srp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorWidget;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorView;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.listfooter.BaseSrpListFooterPresenter;
import com.taobao.android.searchbaseframe.business.srp.listfooter.BaseSrpListFooterView;
import com.taobao.android.searchbaseframe.business.srp.listfooter.BaseSrpListFooterWidget;
import com.taobao.android.searchbaseframe.business.srp.listfooter.IBaseSrpListFooterPresenter;
import com.taobao.android.searchbaseframe.business.srp.listfooter.IBaseSrpListFooterView;
import com.taobao.android.searchbaseframe.business.srp.listheader.BaseSrpListHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.listheader.BaseSrpListHeaderView;
import com.taobao.android.searchbaseframe.business.srp.listheader.BaseSrpListHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.listheader.IBaseSrpListHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.listheader.IBaseSrpListHeaderView;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.BaseSrpLoadingWidget;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;

public class ListFactory {

    /**
     * Builds the error widget from the pack's activity, parent, modelAdapter, container and
     * setter. A null pack throws NullPointerException.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpErrorWidget> ERROR_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpErrorWidget>() {
        @NonNull
        @Override
        public BaseSrpErrorWidget create(BaseSrpParamPack params) {
            return new BaseSrpErrorWidget(params.activity, params.parent, params.modelAdapter, params.container, params.setter);
        }
    };

    /**
     * The Void parameter is unused, so callers can pass null, and every call yields a fresh
     * presenter.
     */
    public static final Creator<Void, BaseSrpErrorPresenter> ERROR_PRESENTER_CREATOR = new Creator<Void, BaseSrpErrorPresenter>() {
        @NonNull
        @Override
        public BaseSrpErrorPresenter create(Void value) {
            return new BaseSrpErrorPresenter();
        }
    };

    /**
     * Uses the same five-value hand-off as the error widget; only the parameter name differs.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpLoadingWidget> LOADING_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpLoadingWidget>() {
        @NonNull
        @Override
        public BaseSrpLoadingWidget create(BaseSrpParamPack value) {
            return new BaseSrpLoadingWidget(value.activity, value.parent, value.modelAdapter, value.container, value.setter);
        }
    };

    /**
     * Ignores its argument and returns a new BaseSrpLoadingPresenter each time.
     */
    public static final Creator<Void, BaseSrpLoadingPresenter> LOADING_PRESENTER_CREATOR = new Creator<Void, BaseSrpLoadingPresenter>() {
        @NonNull
        @Override
        public BaseSrpLoadingPresenter create(Void value) {
            return new BaseSrpLoadingPresenter();
        }
    };

    /**
     * Returns a new list presenter on each call rather than a shared one, so two lists never share
     * a presenter instance made by this creator.
     */
    public static final Creator<Void, BaseSrpListPresenter> LIST_PRESENTER_CREATOR = new Creator<Void, BaseSrpListPresenter>() {
        @NonNull
        @Override
        public BaseSrpListPresenter create(Void value) {
            return new BaseSrpListPresenter();
        }
    };

    public static final Creator<Void, BaseSrpListView> LIST_VIEW_CREATOR = new Creator<Void, BaseSrpListView>() {
        @NonNull
        @Override
        public BaseSrpListView create(Void value) {
            return new BaseSrpListView();
        }
    };

    /**
     * List header and footer each come as a widget, presenter and view trio, and each part has its
     * own default constant.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpListHeaderWidget> LIST_HEADER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpListHeaderWidget>() {
        @NonNull
        @Override
        public BaseSrpListHeaderWidget create(BaseSrpParamPack params) {
            return new BaseSrpListHeaderWidget(params.activity, params.parent, params.modelAdapter, params.container, params.setter);
        }
    };

    public static final Creator<Void, BaseSrpListHeaderPresenter> LIST_HEADER_PRESENTER_CREATOR = new Creator<Void, BaseSrpListHeaderPresenter>() {
        @NonNull
        @Override
        public BaseSrpListHeaderPresenter create(Void value) {
            return new BaseSrpListHeaderPresenter();
        }
    };

    public static final Creator<Void, BaseSrpListHeaderView> LIST_HEADER_VIEW_CREATOR = new Creator<Void, BaseSrpListHeaderView>() {
        @NonNull
        @Override
        public BaseSrpListHeaderView create(Void value) {
            return new BaseSrpListHeaderView();
        }
    };

    /**
     * Forwards the pack's fields unchanged, matching the other widget creators in this class.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpListFooterWidget> LIST_FOOTER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpListFooterWidget>() {
        @NonNull
        @Override
        public BaseSrpListFooterWidget create(BaseSrpParamPack params) {
            return new BaseSrpListFooterWidget(params.activity, params.parent, params.modelAdapter, params.container, params.setter);
        }
    };

    public static final Creator<Void, BaseSrpListFooterPresenter> LIST_FOOTER_PRESENTER_CREATOR = new Creator<Void, BaseSrpListFooterPresenter>() {
        @NonNull
        @Override
        public BaseSrpListFooterPresenter create(Void value) {
            return new BaseSrpListFooterPresenter();
        }
    };

    public static final Creator<Void, BaseSrpListFooterView> LIST_FOOTER_VIEW_CREATOR = new Creator<Void, BaseSrpListFooterView>() {
        @NonNull
        @Override
        public BaseSrpListFooterView create(Void value) {
            return new BaseSrpListFooterView();
        }
    };

    /**
     * Typed as IWidget rather than BaseSrpErrorWidget, so a replacement only needs to return some
     * IWidget.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget = ERROR_WIDGET_CREATOR;

    /**
     * No default view creator exists for the error state, so this stays null until assigned; the
     * same holds for loadingView.
     */
    public Creator<Void, ? extends IBaseSrpErrorView> errorView;

    public Creator<Void, ? extends IBaseSrpErrorPresenter> errorPresenter = ERROR_PRESENTER_CREATOR;

    /**
     * The loading state has widget and presenter defaults but no view default; see loadingView.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget = LOADING_WIDGET_CREATOR;

    public Creator<Void, ? extends IBaseSrpLoadingView> loadingView;

    public Creator<Void, ? extends IBaseSrpLoadingPresenter> loadingPresenter = LOADING_PRESENTER_CREATOR;

    public Creator<Void, ? extends IBaseSrpListPresenter> listPresenter = LIST_PRESENTER_CREATOR;

    public Creator<Void, ? extends IBaseSrpListView> listView = LIST_VIEW_CREATOR;

    /**
     * The header widget, presenter and view defaults can be swapped independently, since each is
     * its own field.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> listHeaderWidget = LIST_HEADER_WIDGET_CREATOR;

    public Creator<Void, ? extends IBaseSrpListHeaderPresenter> listHeaderPresenter = LIST_HEADER_PRESENTER_CREATOR;

    public Creator<Void, ? extends IBaseSrpListHeaderView> listHeaderView = LIST_HEADER_VIEW_CREATOR;

    /**
     * Holds the footer widget default; assigning another IWidget creator changes only this
     * instance's footer.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> listFooterWidget = LIST_FOOTER_WIDGET_CREATOR;

    public Creator<Void, ? extends IBaseSrpListFooterPresenter> listFooterPresenter = LIST_FOOTER_PRESENTER_CREATOR;

    public Creator<Void, ? extends IBaseSrpListFooterView> listFooterView = LIST_FOOTER_VIEW_CREATOR;

    /**
     * Dynamic module creators take a BaseDynModParamPack; this one and listFooterWeexWidget are
     * both null until an app provides them.
     */
    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> listHeaderWeexWidget;

    @Nullable
    public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> listWeexCellViewHolder;

    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> listFooterWeexWidget;
}
