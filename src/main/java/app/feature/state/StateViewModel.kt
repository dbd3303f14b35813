package app.feature.state

import androidx.lifecycle.LiveData
import app.data.resource.NetworkState
import e.q.x

abstract class StateViewModel : BaseDataSource<Any>(), StateSource<Any> {
    private val stateData = x<NetworkState>()
    private val enabledSource: x<Boolean> = x<Boolean>().also {
        // Starts enabled and visible, so the first reload is not skipped.
        it.p(true)
    }
    val enabled: LiveData<Boolean> = enabledSource
    private val resultSource: x<NetworkState> = x()
    private val visibleSource: x<Boolean> = x<Boolean>().also {
        it.p(true)
    }
    private val visible: LiveData<Boolean> = visibleSource

    /**
     * Final so subclasses implement tryLoad rather than changing how load results are reported.
     */
    final override fun doLoad(callback: Callback): Boolean {
        return tryLoad(callback)
    }

    open fun getVisible(): LiveData<Boolean> {
        return visible
    }

    // Functional

    /**
     * Reloads unless visibility is false; hides when no load was started.
     */
    fun reload() {
        // Only an explicit false blocks; a null visibility still reloads.
        if (getVisible().value == false) {
            return
        }
        // Running is posted only after startLoad accepted; a refused load hides the view instead.
        if (startLoad(createCallback(resultSource))) {
            setResultValue(NetworkState.running())
        } else {
            setVisibleValue(false)
        }
    }

    fun retry() {
        this.load()
    }

    abstract override fun load()

    abstract fun tryLoad(callback: Callback): Boolean

    abstract fun startLoad(callback: Callback): Boolean

    fun setStateDataValue(value: NetworkState?) {
        stateData.p(value)
    }

    fun setVisibleValue(value: Boolean?) {
        visibleSource.p(value)
    }

    fun setResultValue(value: NetworkState?) {
        resultSource.p(value)
    }
}
