/*
 * Holds the settings of one floor data source, created only through Builder. Builder keeps the
 * flags set by its chained setters and fixes the cache key from the business type when the builder
 * is constructed. build passes the builder to the private constructor, which copies the cache,
 * recovery and data-handling fields. A null or empty business type is replaced by DEFAULT_BIZ_TYPE
 * in both builder and config.
 */
package floor.pelrito.ext

import android.text.TextUtils
import app.floor.dx.loader.JsonTransformer
import floor.cache.FloorCacheManager
import floor.parse.ResponseParser
import floor.source.ItemTransformer
import floor.source.JsonCallbackSource
import java.util.concurrent.TimeUnit

class FloorConfig private constructor(bizType: String, builder: Builder) {
    val bizType: String = if (TextUtils.isEmpty(bizType)) DEFAULT_BIZ_TYPE else bizType
    val cacheKey: String
    /**
     * Stays mutable after build, like cacheStrategy; FloorExtEngine checks it on each load, render
     * and startWithData call, so changing it affects an existing engine.
     */
    var enableCache = false
    val enableRecover: Boolean
    val cacheDuration: Long
    val dependencies: List<ResponseParser.Parser>
    val extensionHandler: ItemTransformer?
    val dataProcessor: JsonTransformer?
    var cacheStrategy: JsonCallbackSource?

    class Builder(bizType: String) {
        var enableCache = false
            private set
        var enableRecover = false
            private set
        var enableDbCheck = false
            private set
        var timeout = 5000L
            private set
        // These fields have no setters, so every built config gets no extension handler, no
        // dependencies, no data processor and no cache strategy.
        val extensionHandler: ItemTransformer? = null
        val dependencies: List<ResponseParser.BaseParser> = emptyList()
        // Five days in milliseconds, 5 × 24 × 3600 × 1000 = 432,000,000, passed as the duration to
        // FloorCacheManager.getCachedData.
        val cacheDuration = TimeUnit.DAYS.toMillis(5)
        val dataProcessor: JsonTransformer? = null
        private val bizType: String? = if (!TextUtils.isEmpty(bizType)) bizType else DEFAULT_BIZ_TYPE
        val cacheKey: String
        val cacheStrategy: JsonCallbackSource? = null
        fun setEnableCache(enableCache: Boolean): Builder {
            this.enableCache = enableCache
            return this
        }

        fun setEnableRecover(enableRecover: Boolean): Builder {
            this.enableRecover = enableRecover
            return this
        }

        fun setEnableDbCheck(enableDbCheck: Boolean): Builder {
            this.enableDbCheck = enableDbCheck
            return this
        }

        var enableExposure = false
            private set

        fun setEnableExposure(enableExposure: Boolean): Builder {
            this.enableExposure = enableExposure
            return this
        }

        var enablePreload = false
            private set

        fun setPreloadEnabled(enablePreload: Boolean): Builder {
            this.enablePreload = enablePreload
            return this
        }

        var enableRetry = false
            private set

        fun setRetryEnabled(enableRetry: Boolean): Builder {
            this.enableRetry = enableRetry
            return this
        }

        fun setTimeout(floorTimeout: Long): Builder {
            timeout = floorTimeout
            return this
        }

        fun build(): FloorConfig {
            return FloorConfig(bizType ?: DEFAULT_BIZ_TYPE, this)
        }

        // Runs after the property initializers above it, so bizType is already defaulted when the
        // key is built; the key is fixed here and later setters do not change it.
        init {
            cacheKey = FloorCacheManager.buildCacheKey(bizType)
        }
    }

    companion object {
        private const val DEFAULT_BIZ_TYPE = "default_bizType"
    }

    /**
     * Copies builder state once, so flags set on the builder after build do not reach this config.
     */
    init {
        cacheKey = builder.cacheKey
        enableCache = builder.enableCache
        enableRecover = builder.enableRecover
        // read from the builder but not kept in the config
        builder.enableDbCheck
        cacheDuration = builder.cacheDuration
        dependencies = builder.dependencies
        extensionHandler = builder.extensionHandler
        dataProcessor = builder.dataProcessor
        cacheStrategy = builder.cacheStrategy
        builder.timeout
    }
}
