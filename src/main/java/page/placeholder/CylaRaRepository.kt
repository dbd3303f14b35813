/*
 * Fetches cart page data over the network and turns it into RenderData streams. requestRenderData
 * sends an edit request built from one component's data, refreshRenderData sends a full render
 * request, and buildRenderData wraps what is already parsed without any request. All three share
 * one DMContext through componentParser, so each parse replaces the layout the others see. Each
 * network result comes back through a BusinessCallback that feeds an RxJava emitter. The work is
 * subscribed on the io scheduler, and a map step turns the JSON into RenderData.
 */
package page.placeholder

import android.content.Context
import app.network.engine.NetStatisticData
import app.task2.BusinessCallback
import app.track.util.PageTrackable
import app.wua.ocean.OceanRequestBuilder
import cart.request.CartEditRequest
import cart.request.CartRenderRequest
import com.alibaba.fastjson.JSONObject
import com.bralelix.service.task.task.BusinessResult
import com.welteria.module.cylara.engine.const_.ReqTrigger
import com.welteria.module.cylara.engine.data.RenderData
import com.taobao.android.ultron.datamodel.imp.DMContext
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import page.monitor.PageMonitor
import page.ultron.parser.CartComponentBase
import cylara.component.ComponentParser

class CylaRaRepository(context: Context) {
    /**
     * The same instance is handed to componentParser, so requests and parsing both work on one
     * model.
     */
    private var dmContext: DMContext = DMContext(true, context)
    private var componentParser: ComponentParser = ComponentParser(dmContext)
    /**
     * Only checked for null, in refreshRenderData, which fails without it.
     */
    var callback: Placeholder? = null
    private var context: Context = context
    /**
     * Both the edit request and the render request are built with this code.
     */
    private val requestCode: Int = 30001

    /**
     * On any failure, vm.rollBack is called before the error is emitted. The success path does not
     * call it.
     */
    fun requestRenderData(vm: CartComponentBase): Observable<RenderData> {
        return Observable.create<JSONObject> { emitter ->
            val editRequest = CartEditRequest()
            editRequest.putRequest("compress", "true")
            // The request parameters come from the engine's asyncRequestData for this component's
            // data and are sent alongside compress=true.
            val params =
                    dmContext.engine.asyncRequestData(dmContext, vm.data)
            editRequest.putRequest("params", params)
            val builder = OceanRequestBuilder.create(requestCode).apply {
                withNetScene(
                        editRequest
                )
                withListenerFlag(object : BusinessCallback {
                    override fun onBusinessResult(result: BusinessResult?) {
                        // Success needs a non-null result, isSuccessful and a JSONObject payload.
                        // Anything else takes the error branch.
                        if (result != null && result.isSuccessful && result.data is JSONObject) {
                            emitter.onNext(result.data as JSONObject)
                            emitter.onComplete()
                        } else {
                            // An Exception payload is passed on as the error itself. Any other
                            // payload becomes a generic unknown error.
                            if (result!!.data is Exception) {
                                vm.rollBack()
                                // tryOnError does not throw if the stream has already been
                                // disposed.
                                emitter.tryOnError(result.data as Exception)
                            } else {
                                vm.rollBack()
                                emitter.tryOnError(Exception("unknown error"))
                            }
                        }
                    }
                }, true)
            }.build()
            // Only starts the request. The emitter is completed or failed later, from the
            // callback.
            builder.startTask()
        }.subscribeOn(Schedulers.io())
                .map {
                    // Parsing runs in the map step, after the network result arrives. rawData
                    // keeps the original JSON.
                    RenderData(
                            ultron = componentParser.parseLayout(it),
                            pageConfig = parsePageConfig(it),
                            rawData = it
                    )
                }
    }

    fun refreshRenderData(refreshTrigger: String): Observable<RenderData> {
        return Observable.create<JSONObject> { emitter ->
            if (refreshTrigger == ReqTrigger.INIT_REFRESH.name) {
                PageMonitor
                        .onRequestStart((context as PageTrackable).page)
            }
            // Without a callback the stream fails at once and no request is sent.
            if (callback == null) {
                emitter.tryOnError(Exception("miss required params"))
            } else {
                val renderRequest = CartRenderRequest()
                val builder = OceanRequestBuilder.create(requestCode).apply {
                    withNetScene(
                            renderRequest
                    )
                    withListenerFlag(object : BusinessCallback {
                        override fun onBusinessResult(result: BusinessResult?) {
                            // Network statistics are read from the result before it is checked for
                            // success.
                            if (refreshTrigger == ReqTrigger.INIT_REFRESH.name) {
                                PageMonitor
                                        .onNetworkInfo(
                                                (context as PageTrackable).page,
                                                result!!.get("StatisticData") as NetStatisticData?
                                        )
                            }
                            if (result != null && result.isSuccessful && result.data is JSONObject) {
                                emitter.onNext(result.data as JSONObject)
                                emitter.onComplete()
                            } else {
                                if (result!!.data is Exception) {
                                    emitter.tryOnError(result.data as Exception)
                                } else {
                                    emitter.tryOnError(Exception("unknown error"))
                                }
                            }
                        }
                    }, true)
                }.build()
                builder.startTask()
            }
        }.subscribeOn(Schedulers.io())
                .map {
                    RenderData(
                            ultron = componentParser.parseLayout(it),
                            pageConfig = parsePageConfig(it),
                            rawData = it
                    )
                }
    }

    /**
     * Returns null when the response or its global object is missing, or when the conversion
     * throws.
     */
    private fun parsePageConfig(responder: JSONObject?): RenderData.PageConfig? = try {
        responder?.getJSONObject("global")?.toJavaObject(RenderData.PageConfig::class.java)
    } catch (t: Throwable) {
        null
    }

    /**
     * Does not parse the response into dmContext. The layout comes from the context's earlier
     * parse, while pageConfig and rawData come from the given response.
     */
    fun buildRenderData(response: JSONObject): Observable<RenderData> {
        return Observable.create<RenderData> { emitter ->
            emitter.onNext(
                    RenderData(
                            ultron = componentParser.buildLayout(),
                            pageConfig = parsePageConfig(response),
                            rawData = response
                    )
            )
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
    }
}
