/*
 * Wraps PagedList.Config.Builder in one call. By default the prefetch distance equals pageSize,
 * the initial load is three pages, placeholders are on and maxSize is unbounded.
 */
package paging

import androidx.paging.PagedList

//region Paging config

fun createPagingConfig(pageSize: Int, prefetchDistance: Int = pageSize,
	                   enablePlaceholders: Boolean = true, initialLoadSizeHint: Int = 3 * pageSize,
	                   maxSize: Int = Int.MAX_VALUE): PagedList.Config =
	PagedList.Config.Builder().run {
		setPageSize(pageSize)
		setPrefetchDistance(prefetchDistance)
		setEnablePlaceholders(enablePlaceholders)
		setInitialLoadSizeHint(initialLoadSizeHint)
		setMaxSize(maxSize)
		build()
	}

//endregion
