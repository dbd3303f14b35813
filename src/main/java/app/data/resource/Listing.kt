package app.data.resource

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

/**
 * Listing for a paged list:
 * <p>
 * 分页列表的列表
 */
data class Listing<T>(
        val pagedList: LiveData<PagedList<T>>,
        // networkState of the direction
        val beforeState: LiveData<NetworkState>,
        val afterState: LiveData<NetworkState>,
        // refresh is refreshing first page
        val refreshState: LiveData<NetworkState>,
        // refresh the whole data and fetch the first page again.
        val refresh: () -> Unit,
        // retry any failed request.
        val retry: () -> Unit
)
