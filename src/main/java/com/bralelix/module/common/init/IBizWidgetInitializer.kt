/*
 * Defines hooks a business module implements to customize search framework configuration. The
 * hooks cover page, cell, mod, header and list config objects, plus template preinstallation
 * through the cache provider and monitor setup on the core. Implementations must supply the five
 * build methods; template preinstall and monitor setup default to doing nothing.
 */
package com.bralelix.module.common.init

import com.bralelix.module.common.init.cache.SFZCacheProvider
import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig
import com.taobao.android.searchbaseframe.config.ComponentFactory
import com.taobao.android.searchbaseframe.config.SearchFrameConfig

interface IBizWidgetInitializer {

    /**
     * 模板预置安装
     */
    fun preInstallTemplate(provider: SFZCacheProvider) {}

    /**
     * 构造 PageConfiguration
     */
    fun buildPage(pageConfig: SFSrpConfig.PageConfig)

    /**
     * cell 构造
     */
    fun buildCell(cell: SearchFrameConfig.CellConfig)

    /**
     * 构造 Mod
     */
    fun buildMod(config: SearchFrameConfig.ModConfig, modFactory: ComponentFactory)

    /**
     * 构造 Header
     */
    fun buildHeader(header: SFSrpConfig.HeaderConfig)

    /**
     * 构造List
     */
    fun buildList(list: SFSrpConfig.ListConfig)

    /**
     * The default does nothing, so implementers can skip monitoring setup.
     */
    fun buildMonitor(core: SCore) {}
}
