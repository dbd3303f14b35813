/*
 * Loads floor data for one FloorExtEngine. loadData can first render cached data, either the
 * engine's dbCache directly or a loadDbCache call on an IO thread observed on the main thread, and
 * then always requests fresh data from the configured cacheStrategy. Both results pass through
 * renderData, which validates the data, injects a root-node entry and reports to the caller's
 * callback, so the callback may fire twice.
 */
package app.floor.dx.loader

import android.util.Log
import floor.pelrito.ext.FloorExtEngine
import app.debug.AppDebugConfig
import app.debug.DxcMonitor
import app.debug.RootNodeFinder
import floor.source.FloorDataSource
import floor.source.JsonCallback
import com.alibaba.fastjson.JSONObject
import com.bralelix.common.util.TimeTracer
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class FloorLoader(dxFloorExtEngine: FloorExtEngine) {
    private var extEngine: FloorExtEngine = dxFloorExtEngine

    private var disposable: Disposable? = null
    private var timeRecord: TimeTracer.TimeRecord? = null
    /**
     * Read once at construction and used as the key for the monitor reports.
     */
    private var floorKey = extEngine.config.bizType

    /**
     * 获取 rootNodeKey 名称，并在 data 字段生成 rootNode ID 数据
     */
    private fun putFloorId(jsonData: JSONObject) {
        // A missing data, hierarchy or data.data object throws a NullPointerException, which
        // renderData turns into a cache clear and an onError call.
        val structure = jsonData.getJSONObject("data").getJSONObject("hierarchy").getJSONObject("structure")
        val floorDataObject = jsonData.getJSONObject("data").getJSONObject("data")
        val rootKey = RootNodeFinder.findRootKey(structure)
        val rootCell = JSONObject()
        rootCell["id"] = rootKey
        // Adds or replaces data.data[rootKey] with {"id": rootKey}; e.g. root key "r1" gives
        // data.data.r1 = {"id": "r1"}.
        floorDataObject[rootKey] = rootCell
    }

    fun cancelRequest() {
        disposable?.dispose()
    }

    /**
     * Set by the first render that passes validation and never reset, so later async cache results
     * from any loadData call are ignored.
     */
    private var dataLoaded = false

    fun loadData(dxCallback: JsonCallback?, loadFromCache: Boolean) {
        // Without a cacheStrategy this throws before any loading, and the callback is not called.
        if (extEngine.config.cacheStrategy == null) {
            if (AppDebugConfig.INSTANCE.isDebuggable()) {
                Log.e("DXFloorExt", "DXFloorRepository is null, you should config first")
            }
            throw Exception("DXFloorRepository is null, you should config first")
        }

        if (loadFromCache) {
            // 先返回本地缓存的数据
            val localData = extEngine.dbCache
            if (localData != null) {
                AppDebugConfig.INSTANCE.isDebuggable()
                renderData(localData, dxCallback, true)
            } else if (extEngine.config.enableCache) {
                // 异步获取本地缓存，然后回调
                disposable = Observable.create(object : ObservableOnSubscribe<JSONObject> {
                    override fun subscribe(emitter: ObservableEmitter<JSONObject>) {
                        val localData = extEngine.loadDbCache()
                        // A null read emits nothing, so the cache path then stays silent.
                        if (localData != null) emitter.onNext(localData)
                    }
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(ErrorIgnoringConsumer)
                    .subscribe(object : Consumer<JSONObject?> {
                        override fun accept(localData: JSONObject?) {
                            // Skipped when a render already ran, e.g. when the network response
                            // arrived before the IO read finished.
                            if (!dataLoaded) renderData(localData, dxCallback, true)
                        }
                    }, { })
            }
        }
        timeRecord = TimeTracer.start("apiRequest")
        val repository = extEngine.config.cacheStrategy
        repository?.requestData(object : JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                DxcMonitor
                    .reportEvent("api", floorKey)
                TimeTracer.stop(timeRecord)
                DxcMonitor
                    .setReqApiTime(if (timeRecord == null) 0 else timeRecord!!.getElapsedMillis())
                AppDebugConfig.INSTANCE.isDebuggable()
                // The response goes through extEngine.startWithData first, and its result is what
                // gets validated and rendered as non-cache data.
                renderData(extEngine.startWithData(json), dxCallback, false)
            }

            override fun onError(e: Throwable?) {
                if (AppDebugConfig.INSTANCE.isDebuggable()) {
                    Log.d("DXFloorExt", "loadData fail: " + e?.message)
                }
                dxCallback?.onError(e)
                // Errors without a message still reach the callback but are not reported.
                if (e != null && e.message != null) {
                    DxcMonitor
                        .reportError("render", floorKey, "api")
                }
            }
        })
    }

    /**
     * 渲染数据
     * @param isFromCache 是否来自本地缓存
     */
    private fun renderData(jsonData: JSONObject?, callback: JsonCallback?, isFromCache: Boolean = false) {
        // 校验 数据格式 正确性
        if (jsonData != null && FloorDataSource.isValidResponse(jsonData)) {
            // Failures from root-id injection, cache rendering or the callback itself are caught:
            // the db cache is cleared and onError follows, even after a throwing onSuccess.
            runCatching {
                dataLoaded = true
                putFloorId(jsonData)
                extEngine.renderCache(isFromCache)
                if (callback != null) {
                    callback.onSuccess(jsonData)
                }
            }.onFailure {
                extEngine.clearDbCache()
                callback?.onError(it)
                val message = it.message
                if (message != null) {
                    DxcMonitor
                        .reportError("render", floorKey, message)
                }
            }
        } else {
            // Null or invalid data gives onError "data invalid" and a dataInvalid report, but
            // keeps the db cache.
            if (callback != null) {
                callback.onError(Exception("data invalid"))
            }
            DxcMonitor
                .reportError("render", floorKey, "dataInvalid")
            AppDebugConfig.INSTANCE.isDebuggable()
        }
    }

}
