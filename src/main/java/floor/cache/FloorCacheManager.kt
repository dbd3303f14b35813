/*
 * Caches floor JSON for each business name and currency in AppConfigCache, and keeps the write
 * time separately in CacheTimeStore so that reads can age entries out. Writes and removals are
 * queued as tasks on the SchedulerFactory executor, so they finish after the caller returns, while
 * getCachedData reads synchronously. The same biz name and buildCacheKey key are meant to be
 * passed to all three operations.
 */
package floor.cache

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.cache.AppConfigCache
import app.currency.CurrencyManager
import floor.dinamicx.ext.CacheTimeStore
import app.util.Logger
import app.core.service.task.executor.AsyncTasks as AsyncTask
import app.core.service.task.executor.SchedulerFactory
import app.core.service.task.executor.Schedulers

/**
 * @description: 楼层相关数据缓存
 **/
object FloorCacheManager {

    /**
     * 缓存key
     *  biz + dx_ext_floor_cache + 币种
     */
    fun buildCacheKey(biz: String): String {
        // The app currency code is part of the key, so after a currency switch the same biz reads
        // and writes a different entry.
        return "${biz}dx_ext_floor_cache${CurrencyManager.getInstance().getAppCurrencyCode()}"
    }

    /**
     * 存缓存
     */
    fun putCache(biz: String, cacheKey: String, obj: JSONObject?) {
        if (obj == null) return
        SchedulerFactory.getInstance().submit(SaveCacheTask(cacheKey, biz, obj))
    }

    class SaveCacheTask(
        private val cacheKey: String,
        private val bizName: String,
        private val obj: JSONObject
    ) : AsyncTask.Task<Any?> {

        override fun run(context: AsyncTask.TaskContext): Any? {
            saveToStore(context)
            return Unit
        }

        /**
         * The time is stamped before the bytes are written, and getCachedData checks the time
         * before it reads any bytes.
         */
        private fun saveToStore(context: AsyncTask.TaskContext) {
            //普通key-value缓存
            CacheTimeStore.setCacheTime(cacheKey, System.currentTimeMillis())
            AppConfigCache.getInstance().put(bizName, cacheKey, JSON.toJSONBytes(obj), 0)
        }
    }

    /**
     * 清除缓存
     */
    fun clearCache(biz: String, cacheKey: String) {
        // Only the bytes entry is removed here, and the time that SaveCacheTask stored under the
        // same key is left in CacheTimeStore.
        SchedulerFactory.getInstance().submit(RemoveCacheTask(biz, cacheKey), Schedulers.TaskPriorityBase.NORMAL)
    }

    private class RemoveCacheTask(
        private val bizName: String,
        private val cacheKey: String
    ) : AsyncTask.Task<Any?> {
        override fun run(context: AsyncTask.TaskContext): Any? {
            removeFromStore(context)
            return Unit
        }

        private fun removeFromStore(context: AsyncTask.TaskContext) {
            //普通key-value缓存
            AppConfigCache.getInstance().remove(bizName, cacheKey, 0)
        }
    }

    /**
     * 获取楼层缓存数据
     * @param biz      业务名
     * @param cacheKey     缓存key
     * @param expireDuration 缓存过期时间
     */
    fun getCachedData(biz: String, cacheKey: String, expireDuration: Long): JSONObject? {
        try {
            val cacheTime = CacheTimeStore.getCacheTime(cacheKey)
            // Example: data saved at 10000 ms and read at 16000 ms with expireDuration 5000 gives
            // a delta of 6000, which is over the limit, so null is returned without reading the
            // bytes. A delta equal to expireDuration still counts as fresh.
            val delta = System.currentTimeMillis() - cacheTime
            //如果数据过期了，就返回空数据
            if (delta > expireDuration) {
                return null
            }
            //缓存存储取出
            val data = AppConfigCache.getInstance().getBytes(biz, cacheKey, 0)
            if (data != null) {
                val json = JSON.parse(String(data))
                return if (json is JSONObject) {
                    json
                } else {
                    null
                }
            }

        } catch (e: Exception) {
            // A top-level JSON array returns null, and parse or store errors are only logged at
            // debug level before falling through to null, so callers see both as a cache miss.
            Logger.debug("CacheManager", e.toString())
        }
        return null
    }

}
