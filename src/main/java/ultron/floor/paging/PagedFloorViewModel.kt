/*
 * Adapts a paging listing to the floor view model interface. Each listing emission re-binds the
 * floor list and the three network states to that listing's own LiveData, while the empty flag and
 * both sticky lists stay fixed. Refreshing re-posts the trigger's current value.
 */
package ultron.floor.paging

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.data.resource.Listing
import app.data.resource.NetworkState
import app.feature.floor.Floor
import app.feature.floor.FloorViewModel2

/**
 * [FloorViewModel2] implementation backed by a [Listing]. It exposes the
 * listing's paged list as the floor list and projects the loading
 * sub-states ([state], [stateLiveData], [errorLiveData]).
 */
abstract class PagedFloorViewModel<Param>(
    trigger: MutableLiveData<Param>,
    listing: LiveData<Listing<Floor>>
) : ViewModel(), FloorViewModel2 {

    private val trigger = trigger
    val listing: LiveData<Listing<Floor>> = listing

    /**
     * switchMap drops the previous listing's paged list when a new listing arrives, so only the
     * latest one feeds the floor list.
     */
    private val floorList: LiveData<List<Floor>> = Transformations.switchMap(listing) {
        Transformations.map(it.pagedList) { pagedList ->
            @Suppress("UNCHECKED_CAST")
            pagedList as List<Floor>
        }
    }

    private val state: LiveData<NetworkState> = Transformations.switchMap(listing) { it.refreshState }

    /**
     * The error stream reads the listing's beforeState, and stateLiveData below reads afterState.
     */
    private val errorLiveData: LiveData<NetworkState> = Transformations.switchMap(listing) { it.beforeState }

    private val stateLiveData: LiveData<NetworkState> = Transformations.switchMap(listing) { it.afterState }

    init {
        // Created and set, but never exposed.
        MutableLiveData<Boolean>().apply { value = false }
    }

    /**
     * These hold false and empty lists, and this class never changes them.
     */
    private val emptyLiveData: LiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }

    private val topSticky: LiveData<List<Floor>> = MutableLiveData<List<Floor>>().apply { value = emptyList() }

    private val bottomSticky: LiveData<List<Floor>> = MutableLiveData<List<Floor>>().apply { value = emptyList() }

    override fun getFloorList() = floorList

    override fun getState() = state

    override fun getErrorLiveData() = errorLiveData

    override fun getStateLiveData() = stateLiveData

    override fun getEmptyLiveData() = emptyLiveData

    override fun getTopSticky() = topSticky

    override fun getBottomSticky() = bottomSticky

    override fun refresh() {
        // Re-post the current param so the trigger's observers are notified again.
        trigger.value = trigger.value
    }

    /**
     * Both are no-ops here, so callers' loading and refreshing requests change nothing.
     */
    override fun setLoading(force: Boolean) {}

    override fun setRefreshing(force: Boolean) {}
}
