/*
 * Builds a paged Listing on top of NetworkBoundResource. getPagedListLiveData feeds the subclass's
 * data source factory and config into a LivePagedListBuilder, with a boundary callback that
 * fetches more data at the list edges. The config and the boundary callback are created on first
 * use and then cached. As a result, every paged list, the retry action and the Listing's before
 * and after states share one callback and its requestHelper. asListing maps the base result into
 * the Listing's paged list and refresh state.
 */
package com.alibaba.arch.paging

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import paging.createPagingConfig
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.data.resource.AppExecutors
import app.data.resource.Listing
import app.data.resource.NetworkState
import app.wishlist.paging.InMemoryPositionalDataSource
import com.alibaba.arch.NetworkBoundResource
import com.alibaba.arch.lifecycle.TransformationsExt

abstract class NetworkBoundListingResource<Key, ResultItemType : Any, RequestType> @MainThread protected constructor(private val executors: AppExecutors) : NetworkBoundResource<PagedList<ResultItemType>, RequestType>(
        executors) {

    /**
     * Backing field for pagedListConfig; it stays null until the first read.
     */
    private var pagedListConfigField: PagedList.Config? = null

    private var boundaryCallbackField: KeyedBoundaryCallback<Key, ResultItemType>? = null

    /**
     * Fallback list with no items, built at most once. asListing uses it whenever the result holds
     * no data.
     */
    private val emptyPagedListLazy: Lazy<PagedList<ResultItemType>> = lazy {
        val builder =
            PagedList.Builder<Int, ResultItemType>(InMemoryPositionalDataSource(null),
                    createPagingConfig(1, enablePlaceholders = false))
        builder.setNotifyExecutor(executors.mainThread)
        builder.setFetchExecutor(executors.networkIO)
        val result = builder.build()
        return@lazy result
    }

    protected abstract fun createDataSourceFactory(): DataSource.Factory<Int, ResultItemType>

    protected abstract fun createBoundaryCallback(): KeyedBoundaryCallback<Key, ResultItemType>

    private val emptyPagedList: PagedList<ResultItemType>
        get() = emptyPagedListLazy.value

    protected abstract fun createPagedListConfig(): PagedList.Config

    /**
     * Calls createPagedListConfig only on the first read, then reuses the stored value.
     */
    protected val pagedListConfig: PagedList.Config
        get() {
            val config = pagedListConfigField
            return if (config != null) config else {
                val config1 = createPagedListConfig()
                pagedListConfigField = config1
                return config1
            }
        }

    /**
     * Each call builds a new LiveData from a fresh data source factory, but all of them share the
     * cached boundaryCallback.
     */
    public override fun getPagedListLiveData(): LiveData<PagedList<ResultItemType>> {
        val builder = LivePagedListBuilder(createDataSourceFactory(), pagedListConfig)
        builder.setBoundaryCallback(boundaryCallback)
        return builder.build()
    }

    /**
     * Cached so that retry and asListing use the same requestHelper as every paged list built
     * here.
     */
    private val boundaryCallback: KeyedBoundaryCallback<Key, ResultItemType>
        get() {
            val callback = boundaryCallbackField
            return if (callback != null) callback else {
                val callback1 = createBoundaryCallback()
                boundaryCallbackField = callback1
                callback1
            }
        }

    fun retry() {
        boundaryCallback.requestHelper.retryAllFailed()
    }

    @Suppress("UNCHECKED_CAST")
    fun asListing(): Listing<ResultItemType> {
        // A null data value is replaced by the shared empty list, so the mapped paged list is
        // never null.
        val data = Transformations.map(result) { data -> data.data ?: emptyPagedList }
        // mapExt passes a nullable value, so the mapped state can be null. The cast on
        // refreshState below only changes the declared type.
        val loading = TransformationsExt.mapExt(result) { i -> i?.state }
        return Listing(
            pagedList = data,
            beforeState = boundaryCallback.beforeLiveData,
            afterState = boundaryCallback.afterLiveData,
            refreshState = loading as LiveData<NetworkState>,
            retry = ::retry,
            refresh = ::refresh)
    }
}
