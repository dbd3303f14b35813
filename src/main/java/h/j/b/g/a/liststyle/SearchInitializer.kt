/*
 * Sets up the search framework once per process and then runs only a Zenvoza environment check on
 * every later call. The first call builds an XSearchConfigure with Zenvoza on and Weex off, a
 * network adapter and a BizWidgetInitializer. It then starts the framework, installs the runtime
 * that supplies user and app ids, and starts Zenvoza. While it starts, the framework calls back
 * into BizWidgetInitializer to register cell parsers and widgets, the header parser, list
 * presenters and views, the default Zenvoza module holder, and page error and loading views.
 */
package h.j.b.g.a.liststyle

import android.graphics.Color
import app.core.ids.NetAdapterImpl
import app.env.ProviderRegistry as RuntimeManager
import app.search.runtime.SearchRuntimeManager
import app.search.srp.errorview.SrpErrorPresenter
import app.search.srp.errorview.SrpListErrorView
import app.search.srp.list.AlkSrpListPresenter
import app.search.srp.refine.view.SrpHeaderStyle
import app.search.srp.refine.view.SrpTppRefineParser
import app.search.subcat.cell.SubCatCellParser
import app.search.subcat.cell.SubCatCellWidget
import app.search.subcat.cell.SubCatTitleCellParser
import app.search.subcat.cell.SubCatTitleCellWidget
import app.srp.loading.SrpLoadingView
import app.srp.zenvoza.ZenvozaCellHolder
import app.srp.zenvoza.ZenvozaSetup
import app.srp.zenvoza.ZenvozaWidgetHost
import app.srp.page.ErrorPageView
import app.srp.page.LoadingPageView
import com.alibaba.aliexpress.gundam.init.GdmNetConfig
import com.bralelix.module.common.init.IBizWidgetInitializer
import com.bralelix.module.common.init.SearchFrameworkInitManager
import com.bralelix.module.common.init.XSearchConfigure
import com.bralelix.module.common.init.adapter.ISearchRuntime
import com.welteria.module.search.impl.init.foot.SrpListFooterPresenter
import com.welteria.module.search.impl.init.page.SrpPageErrorPresenter
import com.welteria.module.search.impl.init.page.SrpPageLoadingPresenter
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig
import com.taobao.android.searchbaseframe.config.ComponentFactory
import com.taobao.android.searchbaseframe.config.SearchFrameConfig
import search.category.cell.CategoryCellParser
import search.category.cell.CategoryItemCellWidget

internal class SearchInitializer {
    companion object {
        @Volatile
        private var initialized = false

        @JvmStatic
        fun initialize() {
            // Later calls skip framework setup but still run the Zenvoza environment check for the
            // application.
            if (initialized) {
                ZenvozaSetup.ensureEnvironment(RuntimeManager.getInstance().application)
                return
            }
            // The flag is set before any setup step runs, so a call that comes in while setup is
            // still running takes the early-return path.
            initialized = true
            val configure = XSearchConfigure.Builder()
                .zenvozaEnable(true)
                .weexEnable(false)
                .bizName("welteria")
                .netAdapter(NetAdapterImpl())
                .bizBuilder(BizWidgetInitializer())
                .build()
            // The framework is initialised before the runtime is set and before Zenvoza starts.
            SearchFrameworkInitManager.init(configure)
            SearchRuntimeManager.instance.setRuntime(SearchRuntimeImpl())
            ZenvozaSetup.initZenvoza(RuntimeManager.getInstance().application)
        }

        private class SearchRuntimeImpl internal constructor() : ISearchRuntime {
            override fun getUserId(): String {
                val env = GdmNetConfig.getInstance()
                val id = env.userId
                // String concatenation turns any non-null id into text, so an id of 42 gives "42".
                // A missing id gives an empty string.
                return if (id == null) "" else "" + id
            }

            override fun getAppId(): String {
                return "YOUR_APP_ID"
            }

        }

        private class BizWidgetInitializer : IBizWidgetInitializer {
            /**
             * Each parser is registered with its widget's creator passed in both creator
             * arguments. Cell types come from each parser's getTypeName, so SubCatTitleCellParser
             * handles the "F1_SUB_CAT_TYPE_TILE" cells.
             */
            override fun buildCell(cell: SearchFrameConfig.CellConfig) {
                // Cell types with no registered parser fall back to the Zenvoza cell holder.
                cell.setDefaultZenvoza(ZenvozaCellHolder.CREATOR)
                cell.register(CategoryCellParser(), CategoryItemCellWidget.creator, CategoryItemCellWidget.creator)
                cell.register(SubCatCellParser(), SubCatCellWidget.creator, SubCatCellWidget.creator)
                cell.register(SubCatTitleCellParser(), SubCatTitleCellWidget.creator, SubCatTitleCellWidget.creator)
            }

            override fun buildHeader(header: SFSrpConfig.HeaderConfig) {
                header.register(SrpTppRefineParser(), SrpHeaderStyle.creator)
            }

            /**
             * Every list built by the framework gets the same presenter, footer, error handling
             * and style provider. Lists have a white background, and a waterfall gap of 0 puts no
             * spacing between cells.
             */
            override fun buildList(list: SFSrpConfig.ListConfig) {
                list.setListPresenter(AlkSrpListPresenter.CREATOR)
                list.setFooterView(SrpLoadingView.CREATOR)
                list.setFooterPresenter(SrpListFooterPresenter.creator)
                list.setErrorView(SrpListErrorView.creator)
                list.setErrorPresenter(SrpErrorPresenter.CREATOR)
                list.setListStyleProvider(ChildListStyleProvider())
                list.setBackgroundColor(Color.WHITE)
                list.setWaterfallGap(0)
            }

            /**
             * Every module falls back to the Zenvoza widget host, and nothing is added to
             * modFactory.
             */
            override fun buildMod(config: SearchFrameConfig.ModConfig, modFactory: ComponentFactory) {
                config.setDefaultZenvoza(ZenvozaWidgetHost.CREATOR)
            }

            /**
             * Whole-page error and loading states each pair a view creator with its presenter
             * creator.
             */
            override fun buildPage(pageConfig: SFSrpConfig.PageConfig) {
                pageConfig.setPageErrorView(ErrorPageView.creator)
                pageConfig.setPageErrorPresenter(SrpPageErrorPresenter.presenterCreator)
                pageConfig.setPageLoadingView(LoadingPageView.creator)
                pageConfig.setPageLoadingPresenter(SrpPageLoadingPresenter.presenterCreator)
            }

        }
    }
}
