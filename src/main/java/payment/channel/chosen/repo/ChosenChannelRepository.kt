package payment.channel.chosen.repo

import android.content.Context
import androidx.lifecycle.LiveData
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.payment.sdk.repo.PaymentRepository
import app.data.resource.NetworkState
import app.data.resource.Resource
import e.q.v
import e.q.x
import e.q.y
import task.pool.PriorityPoolHolder
import task.pool.ThreadPool
import ultron.api.ApiProvider
import ultron.data.UltronData

class ChosenChannelRepository(context: Context?, apiConfig: ApiProvider) :
    PaymentRepository(
        context,
        apiConfig
    ) {

    /**
     * One holder per repository, shared by render and every renderUltron call.
     */
    private val resultLiveData = x<Resource<UltronData>>()

    // Forwards the latest parsed render result once the params source emits
    override fun render(params: Map<String, String>): v<Resource<UltronData>> {
        val mediatorLiveData = v<Resource<UltronData>>()
        val controlLiveData = x<Map<String, String>>()
        controlLiveData.p(params)
        mediatorLiveData.q(
            controlLiveData,
            object :
                y<Map<String, String>> {
                // The params value is ignored and only acts as a trigger.
                override fun onChanged(t: Map<String, String>) {
                    mediatorLiveData.p(resultLiveData.f())
                }
            })
        return mediatorLiveData
    }

    /**
     * The same holder is returned before the pooled job has parsed anything.
     */
    fun renderUltron(renderData: JSONObject): LiveData<Resource<UltronData>> {
        val pool = PriorityPoolHolder.pool
        pool.submit(object : ThreadPool.Job<Unit> {
            override fun execute(token: ThreadPool.Token) {
                resultLiveData.m(Resource(NetworkState.success, parser.parseJsonResponse(renderData)))
            }
        })
        return resultLiveData
    }
}
