package com.taobao.android.searchbaseframe.xsl;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.BaseXslNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.BaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IBaseXslNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IBaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.error.childpage.BaseXslErrorPresenter;
import com.taobao.android.searchbaseframe.xsl.error.childpage.BaseXslErrorView;
import com.taobao.android.searchbaseframe.xsl.error.childpage.BaseXslErrorWidget;
import com.taobao.android.searchbaseframe.xsl.error.childpage.IBaseXslErrorPresenter;
import com.taobao.android.searchbaseframe.xsl.error.childpage.IBaseXslErrorView;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListPresenter;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListView;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListWidget;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListPresenter;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListView;
import com.taobao.android.searchbaseframe.xsl.listfooter.BaseXslListFooterPresenter;
import com.taobao.android.searchbaseframe.xsl.listfooter.BaseXslListFooterView;
import com.taobao.android.searchbaseframe.xsl.listfooter.BaseXslListFooterWidget;
import com.taobao.android.searchbaseframe.xsl.listfooter.IBaseXslListFooterPresenter;
import com.taobao.android.searchbaseframe.xsl.listfooter.IBaseXslListFooterView;
import com.taobao.android.searchbaseframe.xsl.listheader.BaseXslListHeaderPresenter;
import com.taobao.android.searchbaseframe.xsl.listheader.BaseXslListHeaderView;
import com.taobao.android.searchbaseframe.xsl.listheader.BaseXslListHeaderWidget;
import com.taobao.android.searchbaseframe.xsl.listheader.IBaseXslListHeaderPresenter;
import com.taobao.android.searchbaseframe.xsl.listheader.IBaseXslListHeaderView;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.BaseXslLoadingPresenter;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.BaseXslLoadingView;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.BaseXslLoadingWidget;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.IBaseXslLoadingPresenter;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.IBaseXslLoadingView;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPagePresenter;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPageView;
import com.taobao.android.searchbaseframe.xsl.page.IBaseXslPagePresenter;
import com.taobao.android.searchbaseframe.xsl.page.IBaseXslPageView;

/**
 * The creators of an XSL page's parts, each starting at the family's own class; the template
 * (weex) creators stay null until a host sets them.
 */
public class XslFactory {
    /**
     * Each sub-factory is made once; page(), list() and the rest return the same object, so a host
     * swaps a creator by assigning its field.
     */
    private final PageFactory mPage = new PageFactory();
    private final ListFactory mList = new ListFactory();
    private final ChildPageFactory mChildPage = new ChildPageFactory();
    private final HeaderFactory mHeader = new HeaderFactory();

    public PageFactory page() {
        return mPage;
    }

    public ListFactory list() {
        return mList;
    }

    public ChildPageFactory childPage() {
        return mChildPage;
    }

    public HeaderFactory header() {
        return mHeader;
    }

    public static class PageFactory {
        /**
         * The Void argument is not read; each call builds a new instance.
         */
        public Creator<Void, ? extends IBaseXslPageView> pageView = v -> new BaseXslPageView();
        public Creator<Void, ? extends IBaseXslPagePresenter> pagePresenter = v -> new BaseXslPagePresenter();
    }

    public static class ListFactory {
        public Creator<Void, ? extends IBaseXslListView> listView = v -> new BaseXslListView();
        public Creator<Void, ? extends IBaseXslListPresenter> listPresenter = v -> new BaseXslListPresenter();
        /**
         * Widget creators take the activity, parent, model adapter, container and setter from the
         * param pack, in that order; a null pack throws a NullPointerException.
         */
        public Creator<BaseSrpParamPack, ? extends IViewWidget> listHeaderWidget = p -> new BaseXslListHeaderWidget(p.activity, p.parent, p.modelAdapter, p.container, p.setter);
        /**
         * Headers, footers, loading and error each need their own widget, view and presenter
         * creators.
         */
        public Creator<Void, ? extends IBaseXslListHeaderView> listHeaderView = v -> new BaseXslListHeaderView();
        public Creator<Void, ? extends IBaseXslListHeaderPresenter> listHeaderPresenter = v -> new BaseXslListHeaderPresenter();
        public Creator<BaseSrpParamPack, ? extends IViewWidget> listFooterWidget = p -> new BaseXslListFooterWidget(p.activity, p.parent, p.modelAdapter, p.container, p.setter);
        public Creator<Void, ? extends IBaseXslListFooterView> listFooterView = v -> new BaseXslListFooterView();
        public Creator<Void, ? extends IBaseXslListFooterPresenter> listFooterPresenter = v -> new BaseXslListFooterPresenter();
        public Creator<BaseSrpParamPack, ? extends IViewWidget> loadingWidget = p -> new BaseXslLoadingWidget(p.activity, p.parent, p.modelAdapter, p.container, p.setter);
        public Creator<Void, ? extends IBaseXslLoadingView> loadingView = v -> new BaseXslLoadingView();
        public Creator<Void, ? extends IBaseXslLoadingPresenter> loadingPresenter = v -> new BaseXslLoadingPresenter();
        public Creator<BaseSrpParamPack, ? extends IViewWidget> errorWidget = p -> new BaseXslErrorWidget(p.activity, p.parent, p.modelAdapter, p.container, p.setter);
        public Creator<Void, ? extends IBaseXslErrorView> errorView = v -> new BaseXslErrorView();
        public Creator<Void, ? extends IBaseXslErrorPresenter> errorPresenter = v -> new BaseXslErrorPresenter();
        /**
         * The template creators have no default and read as null until a host assigns one. They
         * are raw types, so their input and output are not checked at compile time.
         */
        public Creator listWeexCellViewHolder;
        public Creator listHeaderWeexWidget;
        public Creator listFooterWeexWidget;
    }

    public static class ChildPageFactory {
        /**
         * Unlike the list's widget creators, this one is typed to the child-page widget contract,
         * so callers get that contract without a cast.
         */
        public Creator<BaseSrpParamPack, ? extends IBaseXslNormalChildPageWidget> normalChildPageWidget = p -> new BaseXslNormalChildPageWidget(p.activity, p.parent, p.modelAdapter, p.container, p.setter);
        public Creator<Void, ? extends IBaseXslNormalChildPagePresenter> normalChildPagePresenter = v -> new BaseXslNormalChildPagePresenter();
        /**
         * The list widget of a child page is made here, not in ListFactory.
         */
        public Creator<BaseSrpParamPack, ? extends IViewWidget> listWidget = p -> new BaseXslListWidget(p.activity, p.parent, p.modelAdapter, p.container, p.setter);
    }

    public static class HeaderFactory {
        /**
         * No default; null until a host assigns one.
         */
        public Creator weexModWidget;
    }
}
