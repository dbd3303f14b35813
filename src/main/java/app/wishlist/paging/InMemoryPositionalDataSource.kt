/*
 * Serves paging from an InMemoryData holder. The initial load returns every stored item at once,
 * and later range loads slice the holder by start and size. A null holder gives empty results.
 */
package app.wishlist.paging

import androidx.paging.PositionalDataSource
import com.welteria.module.wishlist.repo.InMemoryData

class InMemoryPositionalDataSource<T>(val data: InMemoryData<T>?) : PositionalDataSource<T>() {
    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<T>) {
        // 初始化 所有的 在当前正存储的缓存中（全局dataSource）
        val totalCount = (data?.getSize()) ?: 0
        if (totalCount == 0) {
            callback.onResult(emptyList(), 0, totalCount)
        } else {
            // The requested size is ignored, so 50 stored items load as 50 items at position 0
            // with total 50.
            callback.onResult(fetchItems(0, 0 + totalCount), 0, totalCount)
        }
    }

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<T>) {
        val nextPage = params.startPosition
        val loadSize = params.loadSize
        val currentPage = fetchItems(nextPage, loadSize)
        callback.onResult(currentPage)
    }

    private fun fetchItems(position: Int, loadSize: Int): List<T> =
            data?.loadRange(position, loadSize) ?: emptyList()
}
