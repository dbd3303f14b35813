/*
 * Bridges the paging library's boundary events to keyed network loads. Each of the three callbacks
 * asks the subclass for a key through getKey. A non-null key starts loadData through requestHelper
 * under the matching request type, and loadWithCallback turns the ApiResponse into success or
 * failure on the helper's callback. A null key means there is nothing to fetch, so the matching
 * state is set to success directly. When keyExecutor is given, key lookup and dispatch run on it;
 * otherwise they run on the thread that delivered the boundary event.
 */
package com.alibaba.arch.paging

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import app.data.resource.ApiEmptyResponse
import app.data.resource.ApiErrorResponse
import app.data.resource.ApiResponse
import app.data.resource.ApiSuccessResponse
import app.data.resource.NetworkState
import app.paging.networkStateOf
import java.util.concurrent.Executor

@Suppress("MemberVisibilityCanBePrivate")
abstract class KeyedBoundaryCallback<Key, Value : Any>(ioExecutor: Executor, val loadSize: Int,
                                                 private val keyExecutor: Executor? = null)
    : PagedList.BoundaryCallback<Value>() {

    /**
     * Carries the key from getKey and this callback's loadSize into loadData.
     */
    class LoadParams<Key>(val key: Key, val loadSize: Int)

    /**
     * Shared by all three request types; NetworkBoundListingResource calls retryAllFailed on it to
     * implement retry.
     */
    val requestHelper = PagingRequestHelper(ioExecutor)

    /**
     * Not exposed to observers; in this class it is written only when no initial key exists.
     */
    private val initialState = requestHelper.networkStateOf(PagingRequestHelper.RequestType.INITIAL)

    private val beforeState = requestHelper.networkStateOf(PagingRequestHelper.RequestType.BEFORE)

    val beforeLiveData: LiveData<NetworkState> = beforeState

    private val afterState = requestHelper.networkStateOf(PagingRequestHelper.RequestType.AFTER)

    val afterLiveData: LiveData<NetworkState> = afterState

    /**
     * Returns the key for the next load of the given type. The value is null for INITIAL and is
     * the edge item for BEFORE and AFTER. Returning null skips the load and reports success.
     */
    abstract fun getKey(type: PagingRequestHelper.RequestType, value: Value? = null): Key?

    /**
     * Main entrance for BoundaryCallback
     */

    abstract fun loadData(type: PagingRequestHelper.RequestType,
                          params: KeyedBoundaryCallback.LoadParams<Key>,
                          callback: (ApiResponse<*>) -> Unit)

    /**
     * Success and empty responses both count as success, so an empty page is not recorded as a
     * failure. An error with no exception still records a failure, using an UnknownError.
     */
    protected fun loadWithCallback(type: PagingRequestHelper.RequestType,
                                   params: LoadParams<Key>, callback: PagingRequestHelper.Request.Callback) =
            loadData(type, params) { response: ApiResponse<*> ->
                when (response) {
                    is ApiSuccessResponse -> callback.recordSuccess()
                    is ApiEmptyResponse -> callback.recordSuccess()
                    is ApiErrorResponse -> callback.recordFailure(response.exception
                            ?: UnknownError("Unknown error!"))
                }
            }

    /**
     * Called by the paging library when the data source has no items to show.
     */
    override fun onZeroItemsLoaded() {
        // Here the work runs on keyExecutor, so state must be posted rather than set. execute
        // returns Unit, so the run branch below is taken only when keyExecutor is null.
        keyExecutor?.execute {
            val key = getKey(PagingRequestHelper.RequestType.INITIAL)
            key?.let {
                requestHelper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL) { callback ->
                    loadWithCallback(PagingRequestHelper.RequestType.INITIAL, LoadParams(it, loadSize), callback)
                }
            } ?: initialState.postValue(NetworkState.success)
        } ?: run {
            // This branch runs on the caller's thread, and the setValue below requires that to be
            // the main thread under LiveData's rule. The edge callbacks use postValue instead.
            val key = getKey(PagingRequestHelper.RequestType.INITIAL)
            key?.let {
                requestHelper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL) { callback ->
                    loadWithCallback(PagingRequestHelper.RequestType.INITIAL, LoadParams(it, loadSize), callback)
                }
            } ?: initialState.setValue(NetworkState.success)
        }
    }

    /**
     * itemAtFront is passed to getKey so the subclass can derive the key of the page that comes
     * before it.
     */
    override fun onItemAtFrontLoaded(itemAtFront: Value) {
        keyExecutor?.execute {
            val key = getKey(PagingRequestHelper.RequestType.BEFORE, itemAtFront)
            key?.let {
                requestHelper.runIfNotRunning(PagingRequestHelper.RequestType.BEFORE) { callback ->
                    loadWithCallback(PagingRequestHelper.RequestType.BEFORE, LoadParams(it, loadSize), callback)
                }
            } ?: beforeState.postValue(NetworkState.success)
        } ?: run {
            val key = getKey(PagingRequestHelper.RequestType.BEFORE, itemAtFront)
            key?.let {
                requestHelper.runIfNotRunning(PagingRequestHelper.RequestType.BEFORE) { callback ->
                    loadWithCallback(PagingRequestHelper.RequestType.BEFORE, LoadParams(it, loadSize), callback)
                }
            } ?: beforeState.postValue(NetworkState.success)
        }
    }

    /**
     * itemAtEnd is passed to getKey so the subclass can derive the key of the page that follows
     * it.
     */
    override fun onItemAtEndLoaded(itemAtEnd: Value) {
        keyExecutor?.execute {
            val key = getKey(PagingRequestHelper.RequestType.AFTER, itemAtEnd)
            key?.let {
                requestHelper.runIfNotRunning(PagingRequestHelper.RequestType.AFTER) { callback ->
                    loadWithCallback(PagingRequestHelper.RequestType.AFTER, LoadParams(it, loadSize), callback)
                }
            } ?: afterState.postValue(NetworkState.success)
        } ?: run {
            // Same flow as onItemAtFrontLoaded, but with AFTER and the last loaded item.
            val key = getKey(PagingRequestHelper.RequestType.AFTER, itemAtEnd)
            key?.let {
                requestHelper.runIfNotRunning(PagingRequestHelper.RequestType.AFTER) { callback ->
                    loadWithCallback(PagingRequestHelper.RequestType.AFTER, LoadParams(it, loadSize), callback)
                }
            } ?: afterState.postValue(NetworkState.success)
        }
    }
}
