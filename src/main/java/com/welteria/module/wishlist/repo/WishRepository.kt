/*
 * Builds a paged listing of wish floors on top of one shared WishListDao. The first page is
 * fetched through getLiveData and stored by saveResult. Later pages come through the boundary
 * callback, which passes the cursor saved from the last answer. Each answer is applied to the dao,
 * and the dao rebuilds the paged view. Only the listing created most recently may write into the
 * dao. The sort key follows the sort the server reports, and falls back to the last applied key
 * when a load fails. observeMessage removes a product from the dao once the server confirms the
 * removal.
 */
package com.welteria.module.wishlist.repo

import androidx.lifecycle.LiveData
import app.feature.floor.Floor
import app.data.resource.ApiErrorResponse
import app.data.resource.ApiResponse
import app.data.resource.ApiSuccessResponse
import app.data.resource.AppExecutors
import app.data.resource.Listing as AppListing
import app.data.resource.Resource
import app.wishlist.paging.InMemoryDataSourceFactory
import com.alibaba.arch.paging.KeyedBoundaryCallback
import com.alibaba.arch.paging.NetworkBoundListingResource
import com.alibaba.arch.paging.PagingRequestHelper.RequestType
import com.welteria.module.wishlist.api.WishSource
import com.welteria.module.wishlist.vo.Message
import com.welteria.module.wishlist.vo.WishListResponse
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import paging.createPagingConfig as b
import androidx.paging.PagedList as e_2

class WishRepository(private val source: WishSource, private val executors: AppExecutors, private val pageSize: Int = 20) {

    /**
     * Holds every load result, the sort key used for each request, and the paged listing.
     */
    class Listing {
        val resultLiveData = MutableLiveData<ApiResponse<WishListResponse>>()
        lateinit var sort: String
        lateinit var listing: AppListing<Floor>
    }

    /**
     * Callbacks compare their own listing with this one, so a listing that has been replaced
     * cannot write into the shared dao.
     */
    private var listing: Listing? = null
    /**
     * Created on the first createListing and then reused, so all listings share one dao.
     */
    var wishListDao: WishListDao? = null

    fun observeMessage(productId: Long): LiveData<Resource<Message?>> {
        return MediatorLiveData<Resource<Message?>>().also { result ->
            result.setValue(Resource.loading<Message>(null))
            result.addSource(source.removeItemAsLiveData(productId)) { response ->
                if (response != null) {
                    // Only a success removes the item locally, but any non-null response, success
                    // or error, is passed on as a resource.
                    if (response is ApiSuccessResponse) {
                        wishListDao?.removeByProductId(productId)
                    }
                    result.setValue(response.toResource())
                }
            }
        }
    }

    fun createListing(sort: String, pageSize: Int = this.pageSize): Listing {
        return Listing().also { listing ->
            this.listing = listing

            val dao = wishListDao ?: WishListDao(executors).also {
                wishListDao = it
            }
            listing.sort = sort
            listing.listing = object : NetworkBoundListingResource<String, Floor, WishListResponse>(executors) {
                override fun createPagedListConfig(): e_2.Config {
                    return b(pageSize, 4, false, pageSize)
                }

                override fun createDataSourceFactory(): InMemoryDataSourceFactory<Floor> {
                    return InMemoryDataSourceFactory(dao)
                }

                // Holds the next page key. saveResult sets it from itemCursor, and so does each
                // INITIAL or AFTER answer for the current listing.
                private var cursor: String? = null

                override fun createBoundaryCallback(): KeyedBoundaryCallback<String, Floor> {
                    return object : KeyedBoundaryCallback<String, Floor>(executors.networkIO, pagedListConfig.pageSize) {
                        override fun getKey(type: RequestType, item: Floor?): String? {
                            // INITIAL and BEFORE requests are sent with a null key.
                            return if (type == RequestType.AFTER) cursor else null
                        }

                        override fun loadData(requestType: RequestType, params: KeyedBoundaryCallback.LoadParams<String>, callback: (ApiResponse<*>) -> Unit) {
                            source.loadWishList(listing.sort, params.key, params.loadSize) { r ->
                                if (listing == this@WishRepository.listing) {
                                    val data = (r as? ApiSuccessResponse<WishListResponse>)?.data
                                    if (data != null) {
                                        // BEFORE answers put items at the front without moving the
                                        // cursor.
                                        if (requestType != RequestType.BEFORE) {
                                            cursor = data.itemCursor
                                        }
                                        dao.applyWishList(data, InMemoryData.toLoadType(requestType))
                                    }
                                }
                                callback(r)
                            }
                        }
                    }
                }

                override fun shouldFetch(data: e_2<Floor>?): Boolean {
                    // Returns true whatever data is already present, so a network load always
                    // runs.
                    return true
                }

                override fun getLiveData(): LiveData<ApiResponse<WishListResponse>> {
                    // The first page is requested with a null key and the current sort key.
                    return source.wishListAsLiveData(listing.sort, null, pagedListConfig.pageSize)
                }

                override fun onLoadFailed(response: ApiErrorResponse<WishListResponse>) {
                    listing.resultLiveData.postValue(response)

                    // When the current listing fails, the sort key and the sort floor's selection
                    // go back to the last applied answer. If no answer has been applied yet, both
                    // stay as they were requested.
                    if (listing == this@WishRepository.listing) {
                        val sortKey = dao.getSortKey()
                        if (sortKey != null) {
                            listing.sort = sortKey
                        }
                        dao.restoreSort()
                    }
                }

                override fun onLoadSuccess(response: ApiSuccessResponse<WishListResponse>) {
                    listing.resultLiveData.postValue(response)

                    // When the answer names a current sort, later page requests of this listing
                    // use that key instead of the one passed in.
                    val sortKey = response.data.sortType?.currentSortType?.sortKey
                    if (sortKey != null) {
                        listing.sort = sortKey
                    }
                }

                override fun saveResult(item: WishListResponse) {
                    if (listing == this@WishRepository.listing) {
                        // Applied as type 0, which replaces all items in the dao.
                        dao.applyWishList(item)
                    }
                    // The cursor belongs to this listing alone, so it is updated even when the
                    // listing is no longer current.
                    cursor = item.itemCursor
                }
            }.asListing()
        }
    }
}
