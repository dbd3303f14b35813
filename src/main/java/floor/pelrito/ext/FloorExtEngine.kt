/*
 * Supplies floor JSON through IDataProvider while keeping an in-memory copy and a database cache
 * keyed by the config. startWithData transforms incoming data, optionally patches it from the
 * database copy, and stores it as memCache. renderCache later writes memCache to the database once
 * safeFlag's delayed callback fires and marks the cache safe. loadDbCache prefers memCache and
 * reads the database only when the safe flag says the last write finished, otherwise clearing the
 * entry. When enableCache is off, loads return null and nothing is written to the database.
 */
package floor.pelrito.ext

import app.core.service.task.executor.SchedulerFactory
import app.util.Logger
import com.alibaba.fastjson.JSONObject
import floor.IDataProvider
import floor.cache.FloorCacheManager
import floor.dinamicx.ext.CacheFlag
import floor.recovery.FloorRecovery

class FloorExtEngine constructor(override val config: FloorConfig) : IDataProvider {
    /**
     * Each read goes through the synchronized loadDbCache, so it may hit the database.
     */
    override val json: JSONObject?
        get() = loadDbCache()

    override fun processResponse(json: JSONObject?): JSONObject? = startWithData(json)

    override fun saveCache() = renderCache()

    /**
     * Set on every startWithData call, even with caching disabled, and returned by loadDbCache
     * ahead of the database copy.
     */
    private var memCache: JSONObject? = null
    var dbCache: JSONObject? = null
        private set

    /**
     * 缓存标识，正在缓存时为false，已缓存好为true
     */
    private var safeFlag: CacheFlag? = CacheFlag(config.cacheKey)

    /**
     * 清空cache
     */
    @Synchronized
    fun clearDbCache() {
        // Removes the stored entry only; memCache and dbCache keep their values.
        FloorCacheManager.clearCache(config.bizType, config.cacheKey)
    }

    /**
     * 标识缓存是否安全
     */
    val isDbCacheSafe: Boolean
        get() = safeFlag?.isCached ?: false

    /**
     * 加载DB缓存
     */
    @Synchronized
    fun loadDbCache(): JSONObject? = if (!config.enableCache) {
        null
    } else when {
        // memCache takes priority even over an unsafe flag, so once data has been processed the
        // database is not read.
        memCache != null -> {
            Logger.info("DXFloorExt", "return mem cache")
            memCache
        }
        !isDbCacheSafe -> {
            Logger.info("DXFloorExt", "dbCache not safe, clear it")
            clearDbCache()
            null
        }
        else -> {
            // The result is also kept in dbCache, which startWithData reuses for recovery.
            dbCache = FloorCacheManager
                .getCachedData(config.bizType, config.cacheKey, config.cacheDuration)
            dbCache
        }
    }


    /**
     * 异步加载缓存
     */
    fun loadCacheAsync() {
        // The submitted task's result is discarded; its only effect is that dbCache may be filled
        // for later calls.
        SchedulerFactory.getInstance().submit<JSONObject?> { loadDbCache() }
    }

    /**
     * 数据补救
     */
    private fun recoverData(data: JSONObject?, cache: JSONObject?): JSONObject? {
        if (config.enableRecover) {
            Logger.info("DXFloorExt", "recover data start")
            // The result of recoverFloor is not used; data is returned as passed in.
            FloorRecovery.recoverFloor(data, cache)
        }
        return data
    }


    /**
     * 渲染触发
     *
     * @param setUnSafe 为true时先将缓存标记为不安全，渲染结束后不写入缓存
     */
    fun renderCache(setUnSafe: Boolean = false) {
        Logger.info("DXFloorExt", "render start")
        safeFlag?.onCacheChanged(safeFlag?.isCached ?: false)
        if (config.enableCache) {
            // Marked unsafe first, so a load that finds no memCache before the callback runs
            // clears the database entry instead of reading it.
            if (setUnSafe) {
                safeFlag?.setCached(false)
            }
            // When the delayed callback fires, the flag becomes safe in both cases, but the
            // database is written only when setUnSafe is false.
            safeFlag?.postDelayedCallback(Runnable {
                Logger.info("DXFloorExt", "render end, data is safe, write safe flag")
                safeFlag?.setCached(true)
                if (!setUnSafe) {
                    // Writes memCache as it is when the callback runs, which may be newer than at
                    // render start.
                    writeMemCache()
                }
            })
        }
    }

    @Synchronized
    private fun writeMemCache() {
        FloorCacheManager.putCache(config.bizType, config.cacheKey, memCache)
    }

    fun updateDbCache(dbCache: JSONObject) {
        this.dbCache = dbCache
    }

    /**
     * 从database或数据源获取数据
     * 通过配置决定
     */
    fun startWithData(input: JSONObject?): JSONObject? {
        Logger.info("DXFloorExt", "startWithData")
        /**数据转换全局处理**/
        var event = config.dataProcessor?.transform(input)
        // With no transformer, or a null result from it, the raw input is used.
        if (event == null) {
            event = input
        }

        if (!config.enableCache) {
            memCache = event
            return event
        }
        //缓存DB
        if (!isDbCacheSafe) {
            Logger.info("DXFloorExt", "last cache not safe, return origin data")
            memCache = event
            return event
        }
        // Recovery runs only with caching on and a safe flag; dbCache is loaded once, and because
        // loadDbCache checks memCache first, a previous response may be used as the recovery
        // source instead of the database copy.
        if (config.enableRecover) {
            if (dbCache == null) {
                dbCache = loadDbCache()
            }
            recoverData(event, dbCache)
        }
        memCache = event
        return event
    }

}
