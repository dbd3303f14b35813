/*
 * Loads data lazily and exposes it as body, top and bottom LiveData streams plus a load state.
 * When any of the three streams first gains an active observer, the shared trigger calls load().
 * load() runs doLoad with a callback that posts into the state stream. Results arrive through
 * setData.
 */
package app.feature.state

import androidx.lifecycle.LiveData
import app.data.resource.NetworkState
import app.feature.common.FeatureToggle
import app.feature.common.FloorLog
import androidx.lifecycle.Transformations
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean

/**
 * push/pull 实现
 */
abstract class BaseDataSource<T>: StateSource<T> {
    private val stateSource = MutableLiveData<NetworkState>()
    private val state: LiveData<NetworkState> = stateSource

    /**
     * Bundles the three parts so that one post updates all three derived streams together.
     */
    data class Data<T>(val body: T?, val top: T?, val bottom: T?)
    // trigger 只用来触发 lazy load
    private val dataTrigger = object : MutableLiveData<Data<T>>() {
        private val triggered = AtomicBoolean(false)

        override fun onActive() {
            super.onActive()
            // compareAndSet lets only the first activation call load(); later inactive-to-active
            // cycles do not reload.
            if (triggered.compareAndSet(false, true)) {
                load()
            }
        }
    }
    val bodyData: LiveData<T> = Transformations.map(dataTrigger) { it.body }
    val topData: LiveData<T> = Transformations.map(dataTrigger) { it.top }
    val bottomData: LiveData<T> = Transformations.map(dataTrigger) { it.bottom }

    interface Callback {
        fun onError(message: String?, error: Throwable?)

        fun onSuccess()
    }

    /**
     * A true result makes load() post running and leaves the final state to the callback; false
     * posts success at once.
     */
    abstract fun doLoad(callback: Callback): Boolean

    // DataSource

    override fun getState(): LiveData<NetworkState> = state

    override fun getResultLiveData(): LiveData<T> = bodyData

    override fun getHeaderLiveData(): LiveData<T> = topData

    override fun getFooterLiveData(): LiveData<T> = bottomData

    // Functional

    fun createCallback(state: MutableLiveData<NetworkState>, function: (() -> Unit)? = null): Callback {
        return object : Callback {
            override fun onError(message: String?, error: Throwable?) {
                (error as? Exception).let {
                    state.postValue(NetworkState.error(message, it ?: RuntimeException(error)))
                }
            }

            override fun onSuccess() {
                // The extra step runs before success is posted.
                function?.invoke()
                state.postValue(NetworkState.success())
            }
        }
    }

    open fun load() {
        setStateValue(if (doLoad(createCallback(stateSource))) {
            NetworkState.running()
        } else {
            NetworkState.success()
        })
    }

    fun setStateValue(value: NetworkState?) {
        stateSource.postValue(value)
    }

    fun setData(body: T?, top: T?, bottom: T?) {
        val data = Data(body, top, bottom)
        if (FeatureToggle.isLogEnabled()) {
            FloorLog.log("BaseSource", "setData, body: $body")
        }
        dataTrigger.postValue(data)
    }
}
