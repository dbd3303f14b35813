/*
 * Backs the checkout page with three network calls, each wrapped as a cold RxJava Observable that
 * starts its request on subscription. loadRender fetches the initial page and render fetches it
 * again after a floor node changes; both turn the JSON body into RenderData through
 * engine.parseResponse and the optional "global" page config. checkout submits the order and
 * delivers CheckoutData through CheckoutCallback. The net scenes come from the overridable
 * build*Request methods, so a subclass such as RemoteCheckoutRepository must supply them. All
 * three calls share one request code and subscribe on the io scheduler.
 */
package app.placeorder.request

import android.content.Context
import app.api.netscene.BaseNetScene
import app.network.engine.NetStatisticData
import app.placeorder.component.FloorNode
import app.placeorder.repository.BaseRenderer
import app.task2.BusinessCallback
import app.track.util.PageTrackable
import app.wua.ocean.OceanRequestBuilder
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanParam2Result
import com.alibaba.fastjson.JSONObject
import com.bralelix.service.task.task.BusinessResult
import com.welteria.module.placeorder.engine.data.CheckoutData
import com.welteria.module.placeorder.engine.data.RenderData
import com.welteria.module.placeorder.engine.exception.CheckoutException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import page.monitor.PageMonitor

open class CheckoutRepository(context: Context) : BaseRenderer(context) {

    private val requestCode: Int = 30001

    override fun loadRender(): Observable<RenderData> {
        return Observable.create(object : ObservableOnSubscribe<JSONObject> {
            override fun subscribe(emitter: ObservableEmitter<JSONObject>) {
                val pageListener = PageMonitor
                var param = requestParam
                // The context is cast to PageTrackable without a check, so a context that does not
                // implement it throws ClassCastException. The start event is recorded before the
                // parameter check, so a request that fails for missing params still counts as
                // started.
                pageListener.onRequestStart((context as PageTrackable).page)
                // Without requestParam no request is sent: the stream fails at once, and
                // buildRenderRequest, which dereferences requestParam with !!, is never reached.
                param ?: kotlin.run {
                    emitter.tryOnError(Exception("miss required params"))
                    return
                }

                OceanRequestBuilder.create(requestCode)
                    .withNetScene(this@CheckoutRepository.buildRenderRequest())
                    .withListenerFlag(object : BusinessCallback {
                        override fun onBusinessResult(result: BusinessResult) {
                            val pageListener = PageMonitor
                            pageListener.onNetworkInfo(
                                (context as PageTrackable).page, result.get("StatisticData") as NetStatisticData?
                            )
                            // Success needs both the success flag and a JSONObject body. Anything
                            // else becomes an error, and the body itself is used as the error when
                            // it is an Exception.
                            if (result?.isSuccessful == true && result.data is JSONObject) {
                                emitter.onNext(result.data as JSONObject)
                                emitter.onComplete()
                            } else {
                                if (result.data is Exception) {
                                    emitter.tryOnError(result.data as Exception)
                                } else {
                                    emitter.tryOnError(Exception("unknown error"))
                                }
                            }
                        }
                    }, true)
                    .build().startTask()
            }
        }).subscribeOn(Schedulers.io()).map(object :
            Function<JSONObject, RenderData> {
            // Runs on whichever thread calls onNext, which is the callback thread and not
            // necessarily io, because subscribeOn only moves the subscribe body.
            override fun apply(t: JSONObject): RenderData {
                val dmContext = engine.parseResponse(t)
                val pageConfig = parsePageConfig(t)
                return RenderData(dmContext, pageConfig)
            }
        })
    }

    /**
     * On either failure branch vm.rollBack() runs before the error is emitted, whereas success
     * leaves vm untouched.
     */
    override fun render(vm: FloorNode): Observable<RenderData> {
        return Observable.create(object : ObservableOnSubscribe<JSONObject> {
            override fun subscribe(emitter: ObservableEmitter<JSONObject>) {
                OceanRequestBuilder.create(requestCode)
                    .withNetScene(this@CheckoutRepository.buildAdjustRequest(vm))
                    .withListenerFlag(object : BusinessCallback {
                        override fun onBusinessResult(result: BusinessResult) {
                            if (result?.isSuccessful == true && result.data is JSONObject) {
                                emitter.onNext(result.data as JSONObject)
                                emitter.onComplete()
                            } else {
                                if (result.data is Exception) {
                                    vm.rollBack()
                                    emitter.tryOnError(result.data as Exception)
                                } else {
                                    vm.rollBack()
                                    emitter.tryOnError(Exception("unknown error"))
                                }
                            }
                        }
                    }, true)
                    .build().startTask()
            }
        }).subscribeOn(Schedulers.io()).map(object : Function<JSONObject, RenderData> {
            override fun apply(t: JSONObject): RenderData {
                return RenderData(engine.parseResponse(t), parsePageConfig(t))
            }
        })
    }

    override fun checkout(vm: FloorNode, map: Map<String, Any>?): Observable<CheckoutData> {
        return Observable.create(object : ObservableOnSubscribe<CheckoutData> {
            override fun subscribe(emitter: ObservableEmitter<CheckoutData>) {
                val createRequest = this@CheckoutRepository.buildCreateRequest(vm, map)

                OceanRequestBuilder.create(requestCode)
                    .withNetScene(createRequest)
                    .withListenerFlag(CheckoutCallback(emitter, createRequest), true)
                    .build().startTask()

            }
        }).subscribeOn(Schedulers.io())
    }

    /**
     * Returns null when data is null, when it has no "global" object, or when that object fails to
     * convert. The catch swallows any Throwable, so a bad page config never fails the render
     * stream.
     */
    private fun parsePageConfig(data: JSONObject?): RenderData.PageConfig? {
        var result: RenderData.PageConfig? = null
        try {
            result = data?.getJSONObject("global")?.toJavaObject(RenderData.PageConfig::class.java)
        } catch (e: Throwable) {
            // ignore
        }
        return result
    }

    // Request builders; subclasses supply the actual net scenes.
    open fun buildAdjustRequest(vm: FloorNode): BaseNetScene<JSONObject> {
        // The base stubs throw, so every request method on a plain CheckoutRepository fails. The
        // throw happens inside subscribe, where Observable.create turns it into onError, and
        // subclasses must override all three builders.
        throw NullPointerException()
    }

    open fun buildCreateRequest(vm: FloorNode, map: Map<String, Any>?): BaseNetScene<CheckoutData> {
        throw NullPointerException()
    }

    open fun buildRenderRequest(): BaseNetScene<JSONObject> {
        throw NullPointerException()
    }

    /**
     * Completes a checkout stream. Success casts result.data to CheckoutData, so a successful
     * result carrying any other type throws ClassCastException inside the callback.
     */
    class CheckoutCallback(
        private val emitter: ObservableEmitter<CheckoutData>,
        private val request: BaseNetScene<CheckoutData>
    ) : BusinessCallback {
        override fun onBusinessResult(result: BusinessResult) {
            if (result?.isSuccessful == true) {
                emitter.onNext(result.data as CheckoutData)
                emitter.onComplete()
            } else if (result.data is Exception) {
                // The original exception is wrapped in CheckoutException together with the
                // extraInfo object from the response body when the response result is a
                // GdmOceanParam2Result; otherwise extraInfo is null.
                val resultParams = request.rr.response.result as? GdmOceanParam2Result<*>
                val exception = CheckoutException(
                    result.data as Exception,
                    resultParams?.body?.getObject("extraInfo", CheckoutData.ExtraInfo::class.java)
                )
                emitter.tryOnError(exception)
            } else {
                emitter.tryOnError(Exception("unknown error"))
            }
        }
    }
}
