/*
 * Builds on BaseDataSource with a second reload path, its own result state and a visibility flag.
 * The lazy first load goes from doLoad to tryLoad, while reload uses startLoad and may hide the
 * model.
 */
package app.feature.state

import androidx.lifecycle.LiveData
import app.data.resource.NetworkState
import androidx.lifecycle.MutableLiveData

abstract class StateViewModel : BaseDataSource<Any>(), StateSource<Any> {
    private val stateData = MutableLiveData<NetworkState>()
    /**
     * postValue takes effect on the main thread later, so value reads null until then.
     */
    private val enabledSource: MutableLiveData<Boolean> = MutableLiveData<Boolean>().also {
        it.postValue(true)
    }
    val enabled: LiveData<Boolean> = enabledSource
    private val resultSource: MutableLiveData<NetworkState> = MutableLiveData()
    private val visibleSource: MutableLiveData<Boolean> = MutableLiveData<Boolean>().also {
        it.postValue(true)
    }
    private val visible: LiveData<Boolean> = visibleSource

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
        // Only an explicit false skips; a null value, as before the initial post lands, still
        // reloads.
        if (getVisible().value == false) {
            return
        }
        if (startLoad(createCallback(resultSource))) {
            setResultValue(NetworkState.running())
        } else {
            // No load started, so the model is hidden, and later reloads return early.
            setVisibleValue(false)
        }
    }

    fun retry() {
        // Calls load() directly, bypassing the trigger that loads only once.
        this.load()
    }

    abstract override fun load()

    abstract fun tryLoad(callback: Callback): Boolean

    abstract fun startLoad(callback: Callback): Boolean

    fun setStateDataValue(value: NetworkState?) {
        stateData.postValue(value)
    }

    fun setVisibleValue(value: Boolean?) {
        visibleSource.postValue(value)
    }

    fun setResultValue(value: NetworkState?) {
        resultSource.postValue(value)
    }
}
