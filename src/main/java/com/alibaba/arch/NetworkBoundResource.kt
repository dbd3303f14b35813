package com.alibaba.arch

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.data.resource.ApiEmptyResponse
import app.data.resource.ApiErrorResponse
import app.data.resource.ApiResponse
import app.data.resource.ApiSuccessResponse
import app.data.resource.AppExecutors
import app.data.resource.NetworkState
import app.data.resource.Resource

/**
 * A resource that shows the local data while it asks the network: the local data first, then,
 * when shouldFetch says so, the request; a successful answer is saved on the disk executor and the
 * local data shown again as success, a failed one shows the local data with the error.
 *
 * The first load starts when [result] is first read, so subclasses are fully built by then.
 */
abstract class NetworkBoundResource<ResultType, RequestType> @MainThread constructor(
    private val appExecutors: AppExecutors
) {

    private val resultData = MediatorLiveData<Resource<ResultType>>()

    private var localSource: LiveData<ResultType>? = null

    /**
     * Lazy, so load runs once, on the first read; read result on the main thread, since load sets
     * LiveData values directly.
     */
    val result: LiveData<Resource<ResultType>> by lazy {
        load()
        resultData
    }

    @MainThread
    private fun load() {
        resultData.value = Resource(NetworkState.running, null)
        val source = getPagedListLiveData()
        localSource = source
        // Only the first local value decides whether to fetch; removing the source stops later
        // values from starting another fetch.
        resultData.addSource(source) { data ->
            resultData.removeSource(source)
            if (shouldFetch(data)) {
                fetchFromNetwork(source)
            } else {
                // Adding the source again delivers its current value, so the local data shows as
                // success at once.
                resultData.addSource(source) { newData -> setValue(Resource(NetworkState.success, newData)) }
            }
        }
    }

    /**
     * Asks the network again and shows the local data meanwhile; does nothing before the first
     * load has started.
     */
    @MainThread
    fun refresh() {
        val source = localSource ?: return
        // The source is removed first because MediatorLiveData throws when one source is added
        // again with a different observer.
        resultData.removeSource(source)
        fetchFromNetwork(source)
    }

    private fun setValue(newValue: Resource<ResultType>) {
        // Skips a value that equals the shown one under Resource's equals, so observers are not
        // told twice.
        if (resultData.value != newValue) {
            resultData.value = newValue
        }
    }

    private fun fetchFromNetwork(source: LiveData<ResultType>) {
        val apiResponse = getLiveData()
        // While the request runs, local changes are shown as still running.
        resultData.addSource(source) { newData -> setValue(Resource(NetworkState.running, newData)) }
        resultData.addSource(apiResponse) { response ->
            resultData.removeSource(apiResponse)
            resultData.removeSource(source)
            when (response) {
                is ApiSuccessResponse -> {
                    // Saving runs on the disk executor; the source is shown as success only after
                    // the save, back on the main thread.
                    appExecutors.diskIO.execute {
                        saveResult(response.data)
                        appExecutors.mainThread.execute {
                            onLoadSuccess(response)
                            resultData.addSource(source) { newData -> setValue(Resource(NetworkState.success, newData)) }
                        }
                    }
                }
                is ApiEmptyResponse -> {
                    // An empty answer saves nothing and shows the local data as success.
                    resultData.addSource(source) { newData -> setValue(Resource(NetworkState.success, newData)) }
                }
                is ApiErrorResponse -> {
                    onLoadFailed(response)
                    resultData.addSource(source) { newData ->
                        setValue(Resource(NetworkState.error(response.message, response.exception), newData))
                    }
                }
                // With a null response both sources stay removed, so nothing more is shown until
                // refresh.
                null -> {}
            }
        }
    }

    protected open fun onLoadFailed(response: ApiErrorResponse<RequestType>) {}

    protected open fun onLoadSuccess(response: ApiSuccessResponse<RequestType>) {}

    protected abstract fun saveResult(item: RequestType)

    protected abstract fun shouldFetch(data: ResultType?): Boolean

    protected abstract fun getPagedListLiveData(): LiveData<ResultType>

    protected abstract fun getLiveData(): LiveData<ApiResponse<RequestType>>
}
