/*
 * Exposes a floor screen driven by a LiveData that holds a StateSource. Each getter follows the
 * current source's state, body, header or footer LiveData through switchMap, so posting a new
 * source swaps all four streams together. refresh always acts on whichever source is held at that
 * moment.
 */
package app.feature.floor

import androidx.lifecycle.LiveData
import app.data.resource.NetworkState
import app.feature.state.StateSource
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

open class FloorViewModel(private val source: LiveData<out StateSource<List<Floor>>>) : ViewModel(),
    FloorDataSource {

    val shareData: Map<Any, Any>? = null


    override fun getState() = stateData

    private val stateData: LiveData<NetworkState> =
        Transformations.switchMap(source) { it.state }

    override fun getFloorList() = floorListData

    private val floorListData: LiveData<List<Floor>> =
        Transformations.switchMap(source) { it.resultLiveData }

    override fun getTopSticky() = topStickyData

    private val topStickyData: LiveData<List<Floor>> =
        Transformations.switchMap(source) { it.headerLiveData }

    override fun getBottomSticky() = bottomStickyData

    private val bottomStickyData: LiveData<List<Floor>> =
        Transformations.switchMap(source) { it.footerLiveData }

    override fun refresh() {
        source.value?.refresh()
    }

    /**
     * Wraps a single source in a MutableLiveData. postValue delivers it later on the main thread,
     * so until then source.value is null and refresh does nothing.
     */
    constructor(_source: StateSource<List<Floor>>) : this ({
        MutableLiveData<StateSource<List<Floor>>>().also { it.postValue(_source) }
    }())
}
