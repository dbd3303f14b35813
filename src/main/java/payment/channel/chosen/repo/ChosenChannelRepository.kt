/*
 * Builds Ultron render results from in-process JSON on a pool thread and publishes them through
 * one shared LiveData. The same class also serves as the front-pay engine's repository.
 * renderUltron posts each parse to resultLiveData. render(params) wraps that LiveData in a
 * mediator which re-emits the latest value when its control source fires. Submit data is the
 * channel code plus the collected input as JSON.
 */
package payment.channel.chosen.repo

import android.content.Context
import androidx.lifecycle.LiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.core.payment.front.engine.channel.PaymentChannel
import app.core.payment.front.engine.channel.repo.FrontPaymentRepository
import app.payment.floor.model.FloorModel
import floor.parse.UltronFloorViewModel
import com.alibaba.global.payment.sdk.repo.PaymentRepository
import app.data.resource.NetworkState
import app.data.resource.Resource
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import task.pool.PriorityPoolHolder
import task.pool.ThreadPool
import ultron.api.ApiProvider
import ultron.data.UltronData

class ChosenChannelRepository(context: Context?, apiConfig: ApiProvider) :
    PaymentRepository(
        context,
        apiConfig
    ), FrontPaymentRepository {

    /**
     * Every render shares this holder, so a new observer sees the last posted result.
     */
    private val resultLiveData = MutableLiveData<Resource<UltronData>>()

    // Forwards the latest parsed render result once the params source emits, and each later one
    override fun render(params: Map<String, String?>): MediatorLiveData<Resource<UltronData>> {
        val mediatorLiveData = MediatorLiveData<Resource<UltronData>>()
        val controlLiveData = MutableLiveData<Map<String, String?>>()
        // Only the arrival of this post matters, since the map's content is never read.
        controlLiveData.postValue(params)
        mediatorLiveData.addSource(
            controlLiveData,
            object :
                Observer<Map<String, String?>> {
                override fun onChanged(t: Map<String, String?>) {
                    // This emits null if no render has finished yet.
                    mediatorLiveData.setValue(resultLiveData.value)
                }
            })
        mediatorLiveData.addSource(
            resultLiveData,
            object :
                Observer<Resource<UltronData>> {
                override fun onChanged(t: Resource<UltronData>) {
                    mediatorLiveData.setValue(t)
                }
            })
        return mediatorLiveData
    }

    // The front-pay engine's view: its data is parsed here, the chosen channel's code and input
    // make the submit data, and its submit is the cashier's.
    override fun render(data: JSONObject?): LiveData<Resource<UltronData>> = renderUltron(data ?: JSONObject())

    /**
     * Any model that is not a PaymentChannel yields null.
     */
    override fun buildSubmitData(model: FloorModel): String? =
        (model as? PaymentChannel)?.let { JSON.toJSONString(mapOf("channelCode" to it.channelCode, "collectData" to it.collectData)) }

    /**
     * Values are turned into strings and null values stay null. The cast throws if the channel is
     * not an UltronFloorViewModel.
     */
    override fun submit(params: MutableMap<String, Any?>, channel: PaymentChannel): LiveData<Resource<UltronData>> =
        submit(params.mapValues { it.value?.toString() }, channel as UltronFloorViewModel)

    fun renderUltron(renderData: JSONObject): LiveData<Resource<UltronData>> {
        val pool = PriorityPoolHolder.getPool()
        // Parsing runs off the calling thread. When renders overlap, whichever post arrives last
        // wins.
        pool.submit(object : ThreadPool.Task2<Unit> {
            override fun execute(token: ThreadPool.Token) {
                resultLiveData.postValue(Resource(NetworkState.success, parser.parseJsonResponse(renderData)))
            }
        }, null, false)
        // The holder is returned at once, before the result is posted.
        return resultLiveData
    }
}
