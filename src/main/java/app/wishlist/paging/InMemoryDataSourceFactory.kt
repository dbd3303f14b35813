/*
 * Each create call builds a new positional source over the shared in-memory data and posts it to
 * pageResult for observers.
 */
package app.wishlist.paging

import androidx.paging.DataSource
import com.welteria.module.wishlist.repo.InMemoryData

class InMemoryDataSourceFactory<Value>(private val inMemoryData: InMemoryData<Value>) : DataSource.Factory<Int, Value>() {
    override fun create(): DataSource<Int, Value> =
            InMemoryPositionalDataSource(inMemoryData).apply {
                inMemoryData.pageResult.postValue(this)
            }

}
