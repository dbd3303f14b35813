package com.welteria.module.wishlist.vm

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.data.resource.NetworkState
import app.data.resource.Resource
import app.feature.floor.Floor
import app.wishlist.ui.ErrorPageView
import com.welteria.module.wishlist.repo.WishRepository
import com.welteria.module.wishlist.vo.Message

/**
 * The wish list page: one listing of the repository per sort, whose paged floors (the login and
 * sort heads, then the wishes) are the page body.
 */
class WishListViewModel(
    sort: String,
    loginStatus: Boolean,
    private val repository: WishRepository
) : ViewModel(), ErrorPageView<List<Floor>> {

    private val sortKey = MutableLiveData(sort)

    private val listing: LiveData<WishRepository.Listing> =
        Transformations.map(sortKey) { repository.createListing(it) }

    /**
     * Whether the user is signed in; the login floor shows only while this is false.
     */
    val loginStatus: LiveData<Boolean> = MutableLiveData(loginStatus)

    @Suppress("UNCHECKED_CAST")
    private val floors: LiveData<List<Floor>> =
        Transformations.switchMap(listing) { it.listing.pagedList } as LiveData<List<Floor>>

    private val networkState: LiveData<NetworkState> =
        Transformations.switchMap(listing) { it.listing.refreshState }

    private val noFloors = MutableLiveData<List<Floor>>()

    override val pageResource: LiveData<ErrorPageView.PageResource?> = MutableLiveData()

    override fun getState(): LiveData<NetworkState> = networkState

    override fun getFloorList(): LiveData<List<Floor>> = floors

    override fun getTopSticky(): LiveData<List<Floor>> = noFloors

    override fun getBottomSticky(): LiveData<List<Floor>> = noFloors

    override fun refresh() {
        listing.value?.listing?.refresh?.invoke()
    }

    /**
     * Loads the list again in the given order, unless it is the order already asked for.
     */
    fun sort(key: String) {
        val current = listing.value
        if (current == null || current.sort != key) {
            sortKey.value = key
        }
    }

    /**
     * Removes the wish on the server; the list drops it once the server confirms.
     */
    fun remove(productId: Long): LiveData<Resource<Message?>> = repository.observeMessage(productId)

    override fun getClickListener(which: Int): View.OnClickListener? = null

    override fun getTitleText(which: Int): String? = null
}
