/*
 * Turns one callback from repo.onCancel into a LiveData that first emits a loading Resource and
 * then one success or error Resource. Each fetchResult call builds a fresh LiveData, and its
 * request starts only when it first gains an active observer.
 */
package app.detail.viewmodel

import androidx.lifecycle.MutableLiveData
import app.data.resource.Resource
import app.task2.BusinessCallback
import com.bralelix.common.io.net.akita.exception.AkException
import com.bralelix.service.task.task.BusinessResult
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 将 repo.onCancel(...) 的一次性回调结果转换为 LiveData：
 * - 首次激活时借助 AtomicBoolean 只请求一次；
 */
class SkuStockResultLoader( private val repo: DetailActionListener) {
    fun fetchResult(key: String?): MutableLiveData<Resource<Boolean?>> = ResultLoaderLiveData(key)

    private inner class ResultLoaderLiveData( private val key: String?) : MutableLiveData<Resource<Boolean?>>() {
        private val started = AtomicBoolean(false)

        /** 把结果交付给观察者 */
        private fun deliver(value: Resource<Boolean?>?) {
            // postValue lets the callback arrive on any thread. If loading and the result are both
            // posted before the main thread runs, observers may see only the result.
            postValue(value)
        }

        public override fun onActive() {
            super.onActive()
            // compareAndSet lets only the first call to onActive() start the request, so repo.onCancel
            // runs at most once per returned LiveData.
            if (started.compareAndSet(false, true)) {
                deliver(Resource.loading(null))
                repo.onCancel(key, ResultLoaderCallback())
            }
        }

        private inner class ResultLoaderCallback : BusinessCallback {
            override fun onBusinessResult(result: BusinessResult?) {
                // A null result has no code and falls to the else branch. Code 1 keeps resultMsg,
                // plus the data when it is an AkException.
                val value: Resource<Boolean?> = when (result?.mResultCode) {
                    0 -> {
                        Resource.success(true)
                    }

                    1 -> {
                        val ak = result.data as? AkException
                        Resource.error(result.resultMsg, ak, false)
                    }

                    else -> Resource.error("response null", null, true)
                }
                deliver(value)
            }
        }
    }
}
