/*
 * Turns one SKU selection into a LiveData of Resource<Boolean?>. select returns a new live data;
 * the first time it gains an active observer, it asks the listener to handle the selection and
 * hands over a callback. The callback maps the business result code to a Resource and sets it as
 * the live data's value through the LiveData setter, so the result must arrive on the main thread.
 */
package app.detail.sku

import androidx.lifecycle.LiveData
import app.data.resource.Resource
import app.task2.BusinessCallback
import com.bralelix.common.io.net.akita.exception.AkException
import com.bralelix.service.task.task.BusinessResult
import com.pelbetra.detail.sku.data.model.SKUInfo
import java.util.concurrent.atomic.AtomicBoolean

class SkuSelectSource(private val repo: SkuSelectListener) {

    fun select(skuId:String?,selectSKUInfo: SKUInfo): LiveData<Resource<Boolean?>> {
        return SkuSelectLiveData(skuId,selectSKUInfo)
    }

    inner class SkuSelectLiveData(val skuId:String?,val skuInfo:SKUInfo) :LiveData<Resource<Boolean?>>() {
        private val started = AtomicBoolean(false)

        override fun onActive() {
            // compareAndSet makes the request fire once per live data instance, so observers that
            // detach and reattach get the stored value without a second call.
            if (started.compareAndSet(false, true)) {
                repo.onSkuSelected(skuId,1,skuInfo,SkuSelectCallback())

            }

        }

        private fun postResult(res: Resource<Boolean?>?) {
            this@SkuSelectLiveData.value = res
        }

        inner class SkuSelectCallback:BusinessCallback{
            override fun onBusinessResult(result: BusinessResult?) {
                // Code 0 gives success(true). Code 1 gives an error with the result message,
                // carrying the exception when data is an AkException. A null result or any other
                // code gives a generic error.
                val wrapper: Resource<Boolean?> = when (result?.mResultCode) {
                    0 -> {
                        Resource.success(true)
                    }
                    1 -> {
                        val lastError = result.data as? AkException
                        Resource.error(result.resultMsg,lastError,false)
                    }
                    else -> Resource.error("response null", null,null)
                }

                postResult(wrapper)
            }
        }

    }
}
