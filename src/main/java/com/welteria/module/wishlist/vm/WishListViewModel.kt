package com.welteria.module.wishlist.vm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.AppGlobals
import app.data.resource.Resource
import app.feature.floor.Floor
import app.wishlist.ui.ErrorPageView
import com.welteria.module.wishlist.repo.WishRepository
import com.welteria.module.wishlist.vo.Message
import ultron.floor.paging.PagedFloorViewModel

/**
 * The wish list page: one listing of the repository per sort, whose paged floors (the login and
 * sort heads, then the wishes) are the page body, with the loading and retry rows of its next pages.
 */
class WishListViewModel private constructor(
    private val sortKey: MutableLiveData<String>,
    loginStatus: Boolean,
    private val repository: WishRepository,
    private val wishListing: LiveData<WishRepository.Listing> =
        Transformations.map(sortKey) { repository.createListing(it) }
) : PagedFloorViewModel<String>(sortKey, Transformations.map(wishListing) { it.listing }),
    ErrorPageView<List<Floor>> {

    // The listing follows sortKey: each key set there builds a new repository listing.
    constructor(sort: String, loginStatus: Boolean, repository: WishRepository) :
        this(MutableLiveData(sort), loginStatus, repository)

    /**
     * Whether the user is signed in; the login floor shows only while this is false.
     */
    val loginStatus = MutableLiveData(loginStatus)

    /**
     * A sign-in or sign-out elsewhere (the Account tab) changes whose list the server keeps: as the
     * bag does, the list follows the login broadcast and loads again when the state changed.
     */
    private val loginReceiver = object : BroadcastReceiver() {
        // Only the two actions below are registered, so any action but login means logout. Reloads
        // only on a real change, so repeated broadcasts cost nothing.
        override fun onReceive(context: Context, intent: Intent) {
            val logined = intent.action == "action_on_user_login"
            if (this@WishListViewModel.loginStatus.value != logined) {
                this@WishListViewModel.loginStatus.value = logined
                refresh()
            }
        }
    }

    // Must stay below loginReceiver: properties and init blocks run in order, and an earlier
    // register would pass null.
    init {
        LocalBroadcastManager.getInstance(AppGlobals.getApplication()).registerReceiver(loginReceiver,
            IntentFilter("action_on_user_login").apply { addAction("action_on_user_logout") })
    }

    override fun onCleared() {
        // Pairs with the register in init.
        LocalBroadcastManager.getInstance(AppGlobals.getApplication()).unregisterReceiver(loginReceiver)
        super.onCleared()
    }

    // Never given a value, so neither sticky area shows floors.
    private val noFloors = MutableLiveData<List<Floor>>()

    override val pageResource: LiveData<ErrorPageView.PageResource?> = MutableLiveData()

    override fun getTopSticky(): LiveData<List<Floor>> = noFloors

    override fun getBottomSticky(): LiveData<List<Floor>> = noFloors

    override fun refresh() {
        // Does nothing until the listing is built, that is, before it is first observed.
        wishListing.value?.listing?.refresh?.invoke()
    }

    /**
     * A tap on the retry row asks again for the page that failed.
     */
    override fun setLoading(isLoading: Boolean) {
        wishListing.value?.listing?.retry?.invoke()
    }

    /**
     * Loads the list again in the given order, unless it is the order already asked for.
     */
    fun sort(key: String) {
        val current = wishListing.value
        // Setting the same key again would build a fresh listing and reload; a null listing always
        // takes the key.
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
