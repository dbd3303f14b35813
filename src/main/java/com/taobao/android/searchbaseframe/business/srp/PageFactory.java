/*
 * Gathers the creators for a whole search results page: the page presenter and view, the header
 * widget, and the page-level loading and error widgets with their presenters and views. Shared
 * static creators supply the defaults. Two header creators are provided, and the plain header is
 * used unless headerWidget is reassigned to the layered one. The loading view and error view
 * fields start null.
 */
package com.taobao.android.searchbaseframe.business.srp;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.error.page.BaseSrpPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.page.BaseSrpPageErrorWidget;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorView;
import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.header.LayeredSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.loading.page.BaseSrpPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.page.BaseSrpPageLoadingWidget;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingView;
import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPageView;
import com.taobao.android.searchbaseframe.business.srp.page.IBaseSrpPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.page.IBaseSrpPageView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidget;

public class PageFactory {

    /**
     * The Void argument is unused, and each call returns a new page presenter.
     */
    public static final Creator<Void, BaseSrpPagePresenter> SRP_PAGE_PRESENTER_CREATOR = new Creator<Void, BaseSrpPagePresenter>() {
        @NonNull
        @Override
        public BaseSrpPagePresenter create(Void value) {
            return new BaseSrpPagePresenter();
        }
    };

    public static final Creator<Void, BaseSrpPageView> SRP_PAGE_VIEW_CREATOR = new Creator<Void, BaseSrpPageView>() {
        @NonNull
        @Override
        public BaseSrpPageView create(Void value) {
            return new BaseSrpPageView();
        }
    };

    /**
     * The default header creator; it passes the pack's activity, parent, modelAdapter, container
     * and setter to the constructor.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpHeaderWidget> SRP_HEADER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpHeaderWidget>() {
        @NonNull
        @Override
        public BaseSrpHeaderWidget create(BaseSrpParamPack params) {
            return new BaseSrpHeaderWidget(params.activity, params.parent, params.modelAdapter, params.container, params.setter);
        }
    };

    /**
     * Declared as producing BaseSrpHeaderWidget while its create method returns
     * LayeredSrpHeaderWidget. That covariant return compiles only because LayeredSrpHeaderWidget
     * is a subtype of BaseSrpHeaderWidget. No field defaults to it, so using it means assigning it
     * to headerWidget.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpHeaderWidget> LAYERED_SRP_HEADER_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpHeaderWidget>() {
        @NonNull
        @Override
        public LayeredSrpHeaderWidget create(BaseSrpParamPack params) {
            return new LayeredSrpHeaderWidget(params.activity, params.parent, params.modelAdapter, params.container, params.setter);
        }
    };

    /**
     * The page-level loading widget, separate from the loading widget in ListFactory, built from
     * the same five pack fields.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpPageLoadingWidget> PAGE_LOADING_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpPageLoadingWidget>() {
        @NonNull
        @Override
        public BaseSrpPageLoadingWidget create(BaseSrpParamPack params) {
            return new BaseSrpPageLoadingWidget(params.activity, params.parent, params.modelAdapter, params.container, params.setter);
        }
    };

    public static final Creator<Void, BaseSrpPageLoadingPresenter> PAGE_LOADING_PRESENTER_CREATOR = new Creator<Void, BaseSrpPageLoadingPresenter>() {
        @NonNull
        @Override
        public BaseSrpPageLoadingPresenter create(Void value) {
            return new BaseSrpPageLoadingPresenter();
        }
    };

    /**
     * The page-level error widget, built the same way; a null pack throws NullPointerException.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpPageErrorWidget> SRP_PAGE_ERROR_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpPageErrorWidget>() {
        @NonNull
        @Override
        public BaseSrpPageErrorWidget create(BaseSrpParamPack params) {
            return new BaseSrpPageErrorWidget(params.activity, params.parent, params.modelAdapter, params.container, params.setter);
        }
    };

    public static final Creator<Void, BaseSrpPageErrorPresenter> SRP_PAGE_ERROR_PRESENTER_CREATOR = new Creator<Void, BaseSrpPageErrorPresenter>() {
        @NonNull
        @Override
        public BaseSrpPageErrorPresenter create(Void value) {
            return new BaseSrpPageErrorPresenter();
        }
    };

    public Creator<Void, ? extends IBaseSrpPagePresenter> pagePresenter = SRP_PAGE_PRESENTER_CREATOR;

    public Creator<Void, ? extends IBaseSrpPageView> pageView = SRP_PAGE_VIEW_CREATOR;

    /**
     * Typed as IBaseSrpHeaderWidget, so either header constant, or any creator returning that
     * interface, can be assigned.
     */
    public Creator<BaseSrpParamPack, ? extends IBaseSrpHeaderWidget> headerWidget = SRP_HEADER_WIDGET_CREATOR;

    public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget = PAGE_LOADING_WIDGET_CREATOR;

    public Creator<Void, ? extends IBaseSrpPageLoadingPresenter> loadingPresenter = PAGE_LOADING_PRESENTER_CREATOR;

    /**
     * Has no default view creator, so it is null until assigned, as with errorView below.
     */
    public Creator<Void, ? extends IBaseSrpPageLoadingView> loadingView;

    public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget = SRP_PAGE_ERROR_WIDGET_CREATOR;

    public Creator<Void, ? extends IBaseSrpPageErrorPresenter> errorPresenter = SRP_PAGE_ERROR_PRESENTER_CREATOR;

    public Creator<Void, ? extends IBaseSrpPageErrorView> errorView;

}
