/*
 * Installs the search-result-page (SRP) defaults into an SCore. The private constructor builds
 * four settings objects for the list, header, page and child page, and hands each one to the
 * core's config. It then registers fresh list, child page, header and page factories and seeds
 * their Weex and Zenvoza creators. The four config classes are inner (non-static) classes, so
 * every setter reaches the shared mCore. Creator setters write straight into the core's factories,
 * while colors, thresholds and flags stay as fields on the config objects for other code to read.
 */
package com.taobao.android.searchbaseframe.business.srp;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.childpage.web.IBaseSrpWebChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorView;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.page.IBaseSrpPageErrorView;
import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.IBaseSrpLoadingView;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingView;
import com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabPresenter;
import com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabView;
import com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.BaseModParser;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.io.Serializable;

/**
 * SRP框架配置
 */
@Keep
public class SFSrpConfig implements Serializable {

    /**
     * Shared by all four inner config classes; each inner instance holds an implicit reference to
     * this outer object and reaches the core through it.
     */
    private final SCore mCore;

    /**
     * Private, so install is the only way in; every call creates new config objects and new
     * factories and hands them to the core.
     */
    private SFSrpConfig(@NonNull SCore sCore) {
        mCore = sCore;
        // Each config must be created and handed to the core before it is used below, since the
        // defaults are pushed through its setters.
        ListConfig listConfig = new ListConfig();
        sCore.config().setListConfig(listConfig);

        HeaderConfig headerConfig = new HeaderConfig();
        sCore.config().setHeaderConfig(headerConfig);

        PageConfig pageConfig = new PageConfig();
        sCore.config().setPageConfig(pageConfig);

        ChildPageConfig childPageConfig = new ChildPageConfig();
        sCore.config().setChildPageConfig(childPageConfig);

        // The factories must be registered before the Weex setters run below, because those
        // setters write into the core's current ListFactory or HeaderFactory.
        sCore.factory().setList(new ListFactory());
        sCore.factory().setChildPage(new ChildPageFactory());
        sCore.factory().setHeader(new HeaderFactory());
        sCore.factory().setPage(new PageFactory());

        //Compatible with WeexCell
        Creator weexCellViewHolderCreator = sCore.factory().weex.cellCreator;
        // One mod creator becomes the default for four slots: list header, list footer, page
        // header and scene header.
        Creator weexModWidgetCreator = sCore.factory().weex.modCreator;

        listConfig.setListWeexCellViewHolder(weexCellViewHolderCreator);
        listConfig.setListHeaderWeexWidget(weexModWidgetCreator);
        listConfig.setListFooterWeexWidget(weexModWidgetCreator);
        headerConfig.setHeaderWeexWidget(weexModWidgetCreator);
        headerConfig.setSceneHeaderWeexWidget(weexModWidgetCreator);
        // The scene header's Zenvoza creator comes from the zenvoza factory, while every other default
        // here comes from the weex factory.
        headerConfig.setSceneHeaderZenvozaWidget(sCore.factory().zenvoza.modCreator);
    }

    /**
     * The new instance is not stored; it stays reachable only through the config objects the
     * constructor handed to the core.
     */
    @Keep
    public static void install(@NonNull SCore sCore) {
        new SFSrpConfig(sCore);
    }

    /**
     * Values are public fields, and the setters only assign them; a color left at 0 is the ARGB
     * value with zero alpha, which is fully transparent.
     */
    @SuppressWarnings("unused")
    public class HeaderConfig {
        /**
         * Auto snapping is on by default, unlike the other header settings, which all start at 0.
         */
        public boolean AUTO_SNAP = true;
        public int SEARCH_BAR_BACKGROUND = 0;
        public int FOLD_BACKGROUND = 0;
        public int HALF_STICKY_BACKGROUND = 0;
        public int STICKY_BACKGROUND = 0;
        public int LOADING_BACKGROUND = 0;
        public int HEADER_BACKGROUND = 0;
        public int ELEVATION = 0;

        public void setLoadingBackground(@ColorInt int color) {
            LOADING_BACKGROUND = color;
        }

        public void setFoldHeaderBackground(@ColorInt int color) {
            FOLD_BACKGROUND = color;
        }

        public void setHalfStickyHeaderBackground(@ColorInt int color) {
            HALF_STICKY_BACKGROUND = color;
        }

        public void setStickyHeaderBackground(@ColorInt int color) {
            STICKY_BACKGROUND = color;
        }

        public void setHeaderBackgourd(@ColorInt int color) {
            HEADER_BACKGROUND = color;
        }

        public void setSearchBarBackground(@ColorInt int color) {
            SEARCH_BAR_BACKGROUND = color;
        }

        public void setAutoSnap(boolean autoSnap) {
            AUTO_SNAP = autoSnap;
        }

        /**
         * 设置页面级Header Presenter
         */
        public void setPageHeaderPresenter(Creator<Void, ? extends IBaseSrpHeaderPresenter> creator) {
            // Writes to the header factory, not the page factory, even though the presenter is
            // page level.
            mCore.factory().header().headerPresenter = creator;
        }

        /**
         * Every creator setter writes into the core's header factory.
         */
        public void setSrpSearchBar(Creator<BaseSrpParamPack, ? extends IViewWidget> creator) {
            mCore.factory().header().searchBarWidget = creator;
        }

        public void setTabWidget(Creator<BaseSrpParamPack, ? extends IBaseSrpTabWidget> creator) {
            mCore.factory().header().tabWidget = creator;
        }

        public void setTabView(Creator<Void, ? extends IBaseSrpTabView> creator) {
            mCore.factory().header().tabView = creator;
        }

        public void setTabPresenter(Creator<Void, ? extends IBaseSrpTabPresenter> creator) {
            mCore.factory().header().tabPresenter = creator;
        }

        public void setSceneHeaderWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> creator) {
            // Stored in the header factory's sceneLayerModWidget slot, next to the Zenvoza slot
            // set by setSceneHeaderZenvozaWidget.
            mCore.factory().header().sceneLayerModWidget = creator;
        }

        public void setElevation(int elevation) {
            ELEVATION = elevation;
        }

        public void setSceneHeaderZenvozaWidget(Creator<BaseDynModParamPack, ? extends IMuiseModWidget> creator) {
            mCore.factory().header().sceneLayerZenvozaModWidget = creator;
        }

        public void setHeaderWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> creator) {
            mCore.factory().header().weexModWidget = creator;
        }


        /**
         * Note: 请传入 Header 类型的 Mod
         */
        public void register(@NonNull BaseModParser<? extends BaseTypedBean, ? extends BaseSearchResult> classRegister,
                             @NonNull Creator<BaseSrpParamPack, ? extends IViewWidget> widgetCreator) {
            // The parser is registered first; its bean class then becomes the key under which the
            // mod factory stores the widget creator.
            mCore.modParserRegistration().register(classRegister);
            // Nothing here checks that the mod really is a header type; that depends only on what
            // the caller passes.
            mCore.modFactory().register(classRegister.getBeanClass(), widgetCreator);
        }
    }

    /**
     * Creator setters write into the core's PageFactory.
     */
    @SuppressWarnings("unused")
    public class PageConfig {
        /**
         * Page-level values live here, separate from ListConfig's values of the same name, such as
         * BACKGROUND_COLOR.
         */
        public int PAGER_OFFSCREEN_LIMIT = 0;
        @ColorInt
        public int BACKGROUND_COLOR = 0;
        /**
         * Parsed once, when PageConfig is built; a six-digit hex string gets full alpha, so this
         * yields 0xFFF2F2F2.
         */
        public int DEFAULT_HEADER_COLOR = Color.parseColor("#f2f2f2");

        public void setPageOffscreenLimit(int limit) {
            PAGER_OFFSCREEN_LIMIT = limit;
        }

        public void setBackgroundColor(@ColorInt int color) {
            BACKGROUND_COLOR = color;
        }

        public void setPageLoadingView(Creator<Void, ? extends IBaseSrpPageLoadingView> creator) {
            // Page-level loading and error parts go to the page factory; ListConfig sets
            // list-level ones of similar name in the list factory.
            mCore.factory().page().loadingView = creator;
        }

        public void setPageLoadingPresenter(Creator<Void, ? extends IBaseSrpPageLoadingPresenter> creator) {
            mCore.factory().page().loadingPresenter = creator;
        }

        public void setPageErrorView(Creator<Void, ? extends IBaseSrpPageErrorView> creator) {
            mCore.factory().page().errorView = creator;
        }

        public void setPageErrorPresenter(Creator<Void, ? extends IBaseSrpPageErrorPresenter> creator) {
            mCore.factory().page().errorPresenter = creator;
        }

        /**
         * 设置页面级Header Widget
         */
        public void setSrpHeaderWidget(Creator<BaseSrpParamPack, BaseSrpHeaderWidget> creator) {
            // Unlike the other creator setters, this takes exactly BaseSrpHeaderWidget rather than
            // a wildcard subtype.
            mCore.factory().page().headerWidget = creator;
        }
    }

    @SuppressWarnings("unused")
    public class ListConfig {
        @ColorInt
        public int BACKGROUND_COLOR = 0;
        /**
         * The numeric defaults below are only stored here; their units and meaning come from the
         * code that reads them.
         */
        public int TRIGGER_SCROLL_DISTANCE = 10;
        public int PREREQUEST_THRESHOLD = 6;
        /**
         * Defaults to the list view's own gap constant, so both start from the same value unless
         * setWaterfallGap changes it.
         */
        public int WATERFALL_GAP = BaseSrpListView.WFGAP_DEFAULT;
        public float FACTOR_FLING = 1.0f;
        /**
         * Each ListConfig gets its own DefaultStyleProvider instance, which setListStyleProvider
         * can replace.
         */
        public BaseListView.ListStyleProvider STYLE_PROVIDER = new BaseListView.DefaultStyleProvider();

        public void setPreRequestThreshold(int threshold) {
            PREREQUEST_THRESHOLD = threshold;
        }

        public void setBackgroundColor(@ColorInt int color) {
            BACKGROUND_COLOR = color;
        }

        public void setTriggerScrollDistance(int triggerScrollDistance) {
            TRIGGER_SCROLL_DISTANCE = triggerScrollDistance;
        }

        public void setWaterfallGap(int waterfallGap) {
            WATERFALL_GAP = waterfallGap;
        }

        public void setFactorFling(float factorFling) {
            FACTOR_FLING = factorFling;
        }

        public void setListWeexCellViewHolder(Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> creator) {
            mCore.factory().list().listWeexCellViewHolder = creator;
        }

        public void setListHeaderWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> creator) {
            mCore.factory().list().listHeaderWeexWidget = creator;
        }

        public void setListFooterWeexWidget(Creator<BaseDynModParamPack, ? extends IWeexModWidget> creator) {
            mCore.factory().list().listFooterWeexWidget = creator;
        }

        /**
         * Note: 请传入 Header 类型的 Mod
         */
        public void registerHeader(@NonNull BaseModParser<? extends BaseTypedBean, ? extends BaseSearchResult> classRegister,
                                   @NonNull Creator<BaseSrpParamPack, ? extends IViewWidget> widgetCreator) {
            // Makes the same two registrations as HeaderConfig.register, into the same parser
            // registration and mod factory.
            mCore.modParserRegistration().register(classRegister);
            mCore.modFactory().register(classRegister.getBeanClass(), widgetCreator);
        }

        public void setListStyleProvider(BaseListView.ListStyleProvider styleProvider) {
            // Stores the argument as given, with no null check.
            this.STYLE_PROVIDER = styleProvider;
        }

        public void setListView(Creator<Void, ? extends IBaseSrpListView> creator) {
            mCore.factory().list().listView = creator;
        }

        public void setListPresenter(Creator<Void, ? extends IBaseSrpListPresenter> creator) {
            mCore.factory().list().listPresenter = creator;
        }

        public void setFooterView(Creator<Void, ? extends IBaseSrpLoadingView> creator) {
            // The footer setters fill the list factory's loadingView and loadingPresenter slots.
            mCore.factory().list().loadingView = creator;
        }

        public void setFooterPresenter(Creator<Void, ? extends IBaseSrpLoadingPresenter> creator) {
            mCore.factory().list().loadingPresenter = creator;
        }

        public void setErrorView(Creator<Void, ? extends IBaseSrpErrorView> creator) {
            // These are the list-level error parts; PageConfig.setPageErrorView and
            // setPageErrorPresenter set the page-level ones.
            mCore.factory().list().errorView = creator;
        }

        public void setErrorPresenter(Creator<Void, ? extends IBaseSrpErrorPresenter> creator) {
            mCore.factory().list().errorPresenter = creator;
        }

    }

    /**
     * Lazy view loading is off unless it is enabled here; the creator setters write into the
     * core's ChildPageFactory.
     */
    public class ChildPageConfig {
        /**
         * Private with a getter, unlike the public fields of the other configs; nothing in this
         * class reads it.
         */
        private boolean viewLazyLoad = false;

        public void setViewLazyLoad(boolean viewLazyLoad) {
            this.viewLazyLoad = viewLazyLoad;
        }

        public boolean isViewLazyLoad() {
            return viewLazyLoad;
        }

        public void setListWidget(Creator<BaseSrpParamPack, ? extends IBaseSrpListWidget> creator) {
            // All creator setters here write into the core's childPage factory, which the
            // constructor registered.
            mCore.factory().childPage().listWidget = creator;
        }

        public void setFilterWidget(Creator<BaseSrpParamPack, ? extends IViewWidget> creator) {
            mCore.factory().childPage().filterWidget = creator;
        }

        public void setNormalChildPageWidget(
                Creator<BaseSrpParamPack, ? extends IBaseSrpNormalChildPageWidget> creator) {
            mCore.factory().childPage().normalChildPageWidget = creator;
        }

        public void setNormalChildPagePresenter(
                Creator<Void, ? extends IBaseSrpNormalChildPagePresenter> creator) {
            mCore.factory().childPage().normalChildPagePresenter = creator;
        }

        public void setWebChildPageWidget(Creator<BaseSrpParamPack, ? extends IBaseSrpWebChildPageWidget> creator) {
            // Web child pages get only a widget creator here, while normal child pages get both a
            // widget and a presenter creator.
            mCore.factory().childPage().webChildPageWidget = creator;
        }
    }
}
