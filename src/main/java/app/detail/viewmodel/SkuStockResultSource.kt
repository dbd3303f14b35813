/*
 * Runs repo.onFailed at most once per returned LiveData and exposes its outcome as loading
 * followed by a success or error Resource. The flow matches SkuStockResultLoader, except that the
 * code-1 error carries no exception object.
 */
package app.detail.viewmodel

import androidx.lifecycle.MutableLiveData
import app.data.resource.Resource
import app.task2.BusinessCallback
import com.bralelix.common.apibase.exception.AeResultException
import com.bralelix.common.io.net.akita.exception.AkException
import com.bralelix.service.task.task.BusinessResult
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 将 repo.onFailed(...) 的一次性回调结果转换为 LiveData：
 * - 首次激活时借助 AtomicBoolean 只请求一次；
 * - mResultCode 0/1 分别映射为成功/业务错误，否则返回“response null”错误。
 */
class SkuStockResultSource(private val repo: DetailActionListener) {

    /**
     * A new LiveData is built on each call, so calling fetchResult twice with the same key leads
     * to two requests once both are observed.
     */
    fun fetchResult(key: String?): MutableLiveData<Resource<Boolean?>> = ResultLiveData(key)

    private inner class ResultLiveData(
        private val key: String?
    ) : MutableLiveData<Resource<Boolean?>>() {

        private val started = AtomicBoolean(false)

        /** 把结果交付给观察者 */
        private fun deliver(value: Resource<Boolean?>) {
            // Posting from the callback thread is allowed, but a loading value still pending when
            // the result is posted can be replaced, so observers may see only the result.
            postValue(value)
        }

        public override fun onActive() {
            super.onActive()
            // compareAndSet lets only the first call to onActive() start the request. Later calls do
            // nothing, so each returned LiveData asks repo at most once.
            if (started.compareAndSet(false, true)) {
                deliver(Resource.loading(null))
                repo.onFailed(key, ResultCallback())
            }
        }

        private inner class ResultCallback : BusinessCallback {
            override fun onBusinessResult(result: BusinessResult?) {
                // A null result yields a null code and so produces the "response null" error.
                val value: Resource<Boolean?> = when (result?.mResultCode) {
                    0 -> {
                        Resource.success(true)
                    }

                    1 -> {
                        // 判断 data 是否为业务异常，结果未被使用
                        val isApiError = (result.data as? AkException) is AeResultException
                        // Only resultMsg reaches observers here, because the exception slot is
                        // always null.
                        Resource.error(result.resultMsg, null, false)
                    }

                    else -> Resource.error("response null", null, true)
                }
                deliver(value)
            }
        }
    }
}
