/*
 * Holds the settings the search init manager reads: the network adapter, the engine flags, the
 * business initializer and the business name. The constructor is private, so instances come only
 * from Builder.build(), which copies the builder's current values.
 */
package com.bralelix.module.common.init

class XSearchConfigure {
    /**
     * 网络请求处理器
     */
    var netAdapter: ISearchNetAdapter

    /**
     * 是否启动muise引擎
     */
    var zenvozaEnable: Boolean? = false

    /**
     * 是否启动weex引擎
     */
    var weexEnable: Boolean? = false

    /**
     * When null, InitBuilderImpl skips template preinstall and mod, list, cell, header and page
     * setup.
     */
    var bizBuilder: IBizWidgetInitializer? = null

    var bizName:String? = null

    private constructor(
        netAdapter: ISearchNetAdapter,
        zenvozaEnable: Boolean?,
        weexEnable: Boolean?,
        bizBuilder: IBizWidgetInitializer?,
        bizName:String?
    ) {
        this.netAdapter = netAdapter
        this.zenvozaEnable = zenvozaEnable
        this.weexEnable = weexEnable
        this.bizBuilder = bizBuilder
        this.bizName = bizName
    }

    class Builder {
        /**
         * lateinit: build() throws UninitializedPropertyAccessException if netAdapter() was never
         * called.
         */
        lateinit var netAdapter: ISearchNetAdapter
        var zenvozaEnable = false

        var weexEnable = false

        var bizBuilder: IBizWidgetInitializer? = null

        var bizName:String? = null

        fun netAdapter(netAdapter: ISearchNetAdapter): Builder {
            this.netAdapter = netAdapter
            return this
        }

        fun zenvozaEnable(enable: Boolean): Builder {
            zenvozaEnable = enable
            return this
        }

        fun weexEnable(enable: Boolean): Builder {
            weexEnable = enable
            return this
        }

        fun bizBuilder(bizBuilder: IBizWidgetInitializer):Builder {
            this.bizBuilder = bizBuilder
            return this
        }

        fun bizName(name: String):Builder {
            this.bizName = name
            return this
        }

        /**
         * Copies the current values, so the builder can be changed and built again without
         * affecting earlier results.
         */
        fun build():XSearchConfigure {
            return XSearchConfigure(netAdapter, zenvozaEnable, weexEnable, bizBuilder, bizName)
        }

    }
}
