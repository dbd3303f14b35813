/*
 * Builds the search framework core and publishes it in SearchCore.CORE, but only while that field
 * is still null. install() takes the configuration stored by init(), initializes Rainbow and runs
 * InitBuilderImpl.build. The default build in WidgetInitBuilder fixes the order: environment, core
 * creation, results-page install, then config sections, network, template cache, business sections
 * and the monitor. InitBuilderImpl fills the fixed sections itself and forwards mod, list, cell,
 * header and page setup to the configured bizBuilder, skipping them when it is null.
 */
package com.bralelix.module.common.init

import android.app.Application
import android.content.Context
import com.bralelix.module.common.init.cache.SFZCacheProvider
import com.bralelix.module.common.init.cache.SearchAVFSCacheAdapter
import com.bralelix.module.common.init.core.SearchCore
import com.bralelix.module.common.init.monitor.SearchTemplateMonitor
import com.bralelix.service.nav.Nav
import com.taobao.android.alimuise.MUSTemplateManager
import com.taobao.android.muise_sdk.util.MUSViewUtil
import com.taobao.android.searchbaseframe.ConstantAdapter
import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.SearchFrameSDK
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig
import com.taobao.android.searchbaseframe.config.ComponentFactory
import com.taobao.android.searchbaseframe.config.SearchFrameConfig
import com.taobao.android.searchbaseframe.nx3.template.TemplateCacheManager
import com.taobao.android.searchbaseframe.util.Net
import com.taobao.android.searchbaseframe.util.SearchLog
import com.taobao.android.searchbaseframe.util.SearchNav
import com.taobao.android.xsearchplugin.unidata.UniDataSDK
import com.taobao.search.rainbow.Rainbow
import com.ut.device.UTDevice
import app.info.AppIdentity
import app.info.AppVersion
import app.env.BaseProvider
import app.env.EnvProvider
import app.env.ProviderRegistry

/**
 * 初始化管理
 */
class SearchFrameworkInitManager {

    /**
     * 初始化构建组件
     */
    interface WidgetInitBuilder : IBizWidgetInitializer {
        /**
         * The environment must be applied to the builder before finish(), because finish() creates
         * the core; every later step works on that core's config, network, cache and factory.
         */
        fun build(context: Context) {

            //boot
            val initBuilder = SearchFrameSDK.startInit()

            MUSTemplateManager.getInstance().forceDownload = false

            buildEnv(context, initBuilder)

            val core = initBuilder.finish()
            // The results-page business (page, list, header and child-page factories) is installed
            // on the new core before its config sections are filled.
            SFSrpConfig.install(core)
            // Publishing the core here is what makes later install() calls skip the rebuild; if a
            // later build step throws, CORE is already set, so a repeated install() will not
            // retry.
            SearchCore.CORE = core
            val config = core.config()

            val chituConfig = config.chitu()
            buildChitu(chituConfig)

            val miscConfig = config.misc()
            buildLogPrefix(miscConfig)

            val net = core.net()
            buildNet(net, core)

            val cache = core.templateCacheManager()
            buildCache(cache, core)

            //mod组件
            buildMod(config.mod(), core.factory())

            //main list
            buildList(config.list())

            val cellConfig = config.cell()
            buildCell(cellConfig)

            buildHeader(config.header())

            buildPage(config.page())

            buildMonitor(core)
        }

        /**
         * The only hook that receives the InitBuilder itself, so constants and adapters can be set
         * only here.
         */
        fun buildEnv(context: Context, builder: SearchFrameSDK.InitBuilder)

        fun buildChitu(chitu: SearchFrameConfig.ChituConfig)

        fun buildLogPrefix(misc: SearchFrameConfig.MiscConfig)

        fun buildNet(net: Net, core: SCore)

        fun buildCache(cache: TemplateCacheManager, core: SCore)

        override fun buildMod(config: SearchFrameConfig.ModConfig, modFactory: ComponentFactory)

        override fun buildList(list: SFSrpConfig.ListConfig)

        override fun buildCell(cell: SearchFrameConfig.CellConfig)

    }


    /**
     * 构建接口实现类
     */
    class InitBuilderImpl(val config: XSearchConfigure) : WidgetInitBuilder {


        override fun build(context: Context) {
            super.build(context)
        }

        /**
         * The template provider is filled by bizBuilder's preinstall before it is attached to the
         * download manager; with no bizBuilder it is attached empty.
         */
        override fun buildCache(cache: TemplateCacheManager, core: SCore) {
            cache.setAdapter(SearchAVFSCacheAdapter())
            val provider = SFZCacheProvider()
            config.bizBuilder?.preInstallTemplate(provider)
            core.templateDownloadManager().setCacheProvider(provider)
        }

        override fun buildCell(cell: SearchFrameConfig.CellConfig) {
            config.bizBuilder?.buildCell(cell)
        }

        /**
         * The parameter named config shadows the property, so this.config is needed to reach the
         * XSearchConfigure.
         */
        override fun buildMod(config: SearchFrameConfig.ModConfig, modFactory: ComponentFactory) {
            this.config.bizBuilder?.buildMod(config, modFactory)
        }

        override fun buildChitu(chitu: SearchFrameConfig.ChituConfig) {
            // Same value as BIZ_TAG.
            chitu.bizMainSearch = "AliExpressPhoneSearch"
            chitu.panelUrl = PANEL_URL
            chitu.mtopRecordUrl = MTOP_RECORD_URL
        }

        /**
         * Screen density and pixel size are read once from the context's display metrics and
         * passed as fixed constants in the order density, height, width, status bar height.
         */
        override fun buildEnv(context: Context, builder: SearchFrameSDK.InitBuilder) {
            val displayMetrics = context.resources.displayMetrics
            val density = displayMetrics.density
            val displayWidth = displayMetrics.widthPixels
            val displayHeight = displayMetrics.heightPixels

            builder.setContext(context)
                .setConstant(
                    density,
                    displayHeight,
                    displayWidth,
                    MUSViewUtil.getStatusBarHeight(context),
                    "1.0"
                ).setSpName(SP_NAME)
                .setNavAdapter(SearchNav.NavAdapter { navContext, url -> Nav.from(navContext).toUri(url) })
                .setTaoConstantAdapter(object : ConstantAdapter() {
                    // Each adapter method is evaluated when the framework calls it, not at init,
                    // so it reflects the adapter and registry state at that moment.
                    override fun getNetworkBizId(): Int {
                        return config.netAdapter.getNetworkBizId()
                    }

                    override fun getTtid(): String {
                        return AppIdentity.getUserAgent()
                    }

                    override fun getUtdid(): String {
                        return UTDevice.getUtdid(context)
                    }

                    override fun isDebug(): Boolean {
                        // The provider is looked up on every call and cast to EnvProvider, so the
                        // registry must hold an EnvProvider for this key.
                        val provider: BaseProvider = ProviderRegistry.getProvider(EnvProvider::class.java)
                        return (provider as EnvProvider).isDebugEnabled()
                    }

                    override fun getServerVersion(): String {
                        return SVERSION
                    }

                })

            // Turns on the framework's default logging.
            SearchLog.setDefaultLog(true)
        }

        override fun buildHeader(header: SFSrpConfig.HeaderConfig) {
            config.bizBuilder?.buildHeader(header)
        }

        override fun buildList(list: SFSrpConfig.ListConfig) {
            config.bizBuilder?.buildList(list)
        }

        override fun buildLogPrefix(misc: SearchFrameConfig.MiscConfig) {
            misc.logTagPrefix = TAG_LOG_PREFIX
            misc.wxBundleUrlBizName = BIZ_NAME
            misc.wxBundleUrlHost = URL_HOST
        }

        /**
         * The interface's default monitor setup runs first; the template monitor is then keyed by
         * this core and bizName, which may be null.
         */
        override fun buildMonitor(core: SCore) {
            super.buildMonitor(core)
            UniDataSDK.installTemplateMonitor(core, SearchTemplateMonitor.getInstance(core, config.bizName))
        }

        /**
         * All network setup is delegated to the configured adapter, which the builder requires to
         * be set.
         */
        override fun buildNet(net: Net, core: SCore) {
            config.netAdapter.initNet(net, core)
        }

        override fun buildPage(pageConfig: SFSrpConfig.PageConfig) {
            config.bizBuilder?.buildPage(pageConfig)
        }

        companion object {
            const val BIZ_NAME = "search"
            const val BIZ_TAG = "AliExpressPhoneSearch"
            const val TAG_LOG_PREFIX = "AESearch."
            const val URL_HOST = "s.m.shop.example"
            const val PANEL_URL = "http://h5.m.panel.example/chitu/chitupanel/index.html?lang=cnAliExpress"
            const val MTOP_RECORD_URL = "http://admin.search.panel.example/chitu/ChituApiLog/requestUpload?lang=cnAliExpress"
            const val SP_NAME = "search_sp"
        }
    }

    companion object {
        /**
         * Volatile together with the double check in getInstance lets threads see a fully
         * constructed instance; the manager itself holds no state.
         */
        @Volatile
        private var instance: SearchFrameworkInitManager? = null
        /**
         * Not volatile; written by init() and read by install(), so init() must run before
         * install() or install() throws when no core exists.
         */
        private var sConfig: XSearchConfigure? = null
        const val SVERSION = "0.0.3"

        @JvmStatic
        fun getInstance(): SearchFrameworkInitManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance =
                            SearchFrameworkInitManager()
                    }
                }
            }
            return instance!!
        }

        /**
         * A later call replaces the stored configuration, but it only affects a build if the core
         * does not yet exist; the engine flag is re-read on every install().
         */
        fun init(config: XSearchConfigure) {
            sConfig = config
        }

    }

    /**
     * Safe to call repeatedly only in the sense that the core is built once; the engine step below
     * still runs each time.
     */
    fun install() {
        val registry = ProviderRegistry.getInstance()
        val appContext = registry.appContext
        //init xsearch core
        if (SearchCore.CORE == null) {
            sConfig?.let {
                //collect initialization info
                val builder = InitBuilderImpl(it)

                // appContext is cast to Application, so the registry's context must be the
                // application instance.
                Rainbow.init(AppVersion.getVersionName(), UTDevice.getUtdid(appContext), appContext as Application?)

                //install
                builder.build(appContext)

            } ?: throw RuntimeException("please call setAdapter first ")
        }

        // Runs on every install() call, including the ones where the core already exists. Repeated
        // calls therefore depend on initZenvoza tolerating being called more than once.
        if (sConfig?.zenvozaEnable == true){
            // zenvozaEnable is nullable and compared with == true, so null is treated as disabled.
            ZenvozaInitManager.initZenvoza(appContext as Application)
        }


    }
}
