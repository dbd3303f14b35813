package app.core.payment.front.engine.channel.repo

import androidx.lifecycle.LiveData
import app.core.payment.front.engine.channel.PaymentChannel
import app.data.resource.Resource
import app.payment.floor.model.FloorModel
import com.alibaba.fastjson.JSONObject
import ultron.data.UltronData

/** Where the front payment engine renders its data, builds the submit data and submits. */
interface FrontPaymentRepository {
    /**
     * Results come as LiveData of Resource, so callers observe instead of blocking; the data
     * passed in may be null.
     */
    fun render(data: JSONObject?): LiveData<Resource<UltronData>>

    /**
     * May return null; callers check the result before submitting.
     */
    fun buildSubmitData(model: FloorModel): String?

    fun submit(params: MutableMap<String, Any?>, channel: PaymentChannel): LiveData<Resource<UltronData>>
}
