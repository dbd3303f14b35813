/*
 * Renders from a byte payload given at construction and ignores the render params.
 */
package payment.submit

import android.content.Context
import androidx.lifecycle.LiveData
import com.alibaba.global.payment.sdk.repo.PaymentRepository
import app.data.resource.NetworkState
import app.data.resource.Resource
import androidx.lifecycle.MutableLiveData
import ultron.api.ApiProvider
import ultron.data.UltronData

class BytesPaymentRepository(
    context: Context?,
    apiConfig: ApiProvider,
    private val payload: ByteArray?,
    extraParams: Map<String, String>? = null
) : PaymentRepository(context, apiConfig, extraParams) {

    override fun render(params: Map<String, String?>): LiveData<Resource<UltronData>> {
        val controlLiveData = MutableLiveData<Resource<UltronData>>()
        controlLiveData.postValue(
            if (payload == null) {
                // A missing payload yields an error state with no message and no exception.
                Resource(NetworkState.error(null, null), null)
            } else {
                // Parsing happens on the calling thread, and postValue then delivers the result to
                // observers later.
                val response = parser.parseBytesResponse(payload)
                Resource(NetworkState.success, response)
            }
        )
        return controlLiveData
    }
}
