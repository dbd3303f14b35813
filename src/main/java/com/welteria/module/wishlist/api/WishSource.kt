/*
 * Wraps abstract, callback-based wishlist calls for adding, removing and paging items, and reports
 * failed business results to realtime tracking. Each public method hands the caller's callback the
 * raw response first, then tracks a successful transport response whose message reports failure.
 * Subclasses supply the three remote calls. The LiveData variants wrap these calls in a LiveData
 * that starts its request only when it first becomes active.
 */
package com.welteria.module.wishlist.api

import androidx.lifecycle.LiveData
import app.track.util.TrackUtil
import app.data.resource.ApiResponse
import app.data.resource.ApiSuccessResponse
import com.bralelix.service.task.task.BusinessResult
import com.welteria.module.wishlist.vo.Message
import com.welteria.module.wishlist.vo.WishListResponse
import java.util.concurrent.atomic.AtomicBoolean

abstract class WishSource {

    /**
     * A single id is sent as a one-element list, so the tracking rule lives only in addItems.
     */
    fun addItem(itemId: Long, callback: (ApiResponse<Message>) -> Unit) {
        addItems(listOf(itemId), callback)
    }

    /**
     * Error responses and responses with null data go to the callback but are never tracked.
     */
    fun addItems(itemIds: List<Long>, callback: (ApiResponse<Message>) -> Unit) {
        addItemsRemote(itemIds) {
            callback(it)
            if (it is ApiSuccessResponse) {
                val message = it.data
                // A first add while logged out is expected and not reported as an error.
                if (message != null && !message.success && message.errorCode != "FIRST_ADD_ON_UNLOGGED") {
                    TrackUtil.trackRealtimeResultError("wish", it.result as BusinessResult?, mutableMapOf("code" to message.errorCode))
                }
            }
        }
    }

    abstract fun addItemsRemote(itemIds: List<Long>, callback: (ApiResponse<Message>) -> Unit)

    fun removeItemAsLiveData(itemId: Long): LiveData<ApiResponse<Message>> {
        return removeItemsAsLiveData(listOf(itemId))
    }

    /**
     * Nothing is sent when this is called; the remove starts only when the returned LiveData first
     * gains an active observer.
     */
    fun removeItemsAsLiveData(itemIds: List<Long>): LiveData<ApiResponse<Message>> {
        return toLiveData { callback -> removeItems(itemIds) { callback(it) } }
    }

    fun removeItem(itemId: Long, callback: (ApiResponse<Message>) -> Unit) {
        removeItems(listOf(itemId), callback)
    }

    fun removeItems(itemIds: List<Long>, callback: (ApiResponse<Message>) -> Unit) {
        removeItemsRemote(itemIds) {
            callback(it)
            if (it is ApiSuccessResponse) {
                val message = it.data
                // Unlike addItems, every failed message is tracked, with no exempt error code.
                if (message != null && !message.success) {
                    TrackUtil.trackRealtimeResultError("wish", it.result as BusinessResult?, mutableMapOf("code" to message.errorCode))
                }
            }
        }
    }

    abstract fun removeItemsRemote(itemIds: List<Long>, callback: (ApiResponse<Message>) -> Unit)

    fun wishListAsLiveData(
            sort: String,
            cursor: String?,
            pageSize: Int
    ): LiveData<ApiResponse<WishListResponse>> {
        // The fetch starts lazily on first activation, so building the LiveData alone makes no
        // request.
        return toLiveData { callback -> loadWishList(sort, cursor, pageSize) { callback(it) } }
    }

    fun loadWishList(
            sort: String,
            cursor: String?,
            pageSize: Int,
            callback: (ApiResponse<WishListResponse>) -> Unit
    ) {
        fetchWishList(sort, cursor, pageSize) {
            callback(it)
            if (it is ApiSuccessResponse) {
                // The business message is nested in the list response, so a null body or a null
                // message skips tracking.
                val message = it.data?.message
                if (message != null && !message.success) {
                    TrackUtil.trackRealtimeResultError("wish", it.result as BusinessResult?, mutableMapOf("code" to message.errorCode))
                }
            }
        }
    }

    abstract fun fetchWishList(
            sort: String,
            cursor: String?,
            pageSize: Int,
            callback: (ApiResponse<WishListResponse>) -> Unit
    )

    /**
     * Adapts any callback-style call into a single-result LiveData.
     */
    fun <T> toLiveData(action: ((ApiResponse<T>) -> Unit) -> Unit): LiveData<ApiResponse<T>> {
        return AsLiveData(action)
    }

    private class AsLiveData<T> constructor(private val action: ((ApiResponse<T>) -> Unit) -> Unit) :
            LiveData<ApiResponse<T>>() {
        /**
         * Stays true once the action has started, so the action runs at most once per instance.
         */
        private val activated = AtomicBoolean(false)

        // The action is started only on the first activation.
        override fun onActive() {
            // The atomic compare-and-set means concurrent activations start at most one action.
            // Later reactivations, after observers leave and return, reuse the cached value
            // instead of fetching again.
            if (activated.compareAndSet(false, true)) {
                action { this.postResult(it) }
            }
        }


        private fun postResult(response: ApiResponse<T>) {
            // The response becomes the latest value, delivered to current observers and to any
            // that attach later.
            value = response
        }
    }

}
