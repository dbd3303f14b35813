/*
 * Serves the country list from memory after the first successful remote fetch. Only successes are
 * cached, so after a failure the next call asks the server again. Local container loading passes
 * straight through to the local data source.
 */
package address.remote

import com.welteria.module.address.pojo.AddressInfo
import com.welteria.module.address.pojo.LocalAddressContainer
import com.welteria.module.address.repos.AddressLocalDataSource

class AddressRepository(
    private val remoteResource: AddressRemoteResource,
    private val localDataSource: AddressLocalDataSource
) {

    /**
     * Null until a fetch succeeds. Calls made before the first response each start their own
     * fetch.
     */
    private var cachedList: List<Map.Entry<String, AddressInfo>>? = null

    fun loadAddressList(callBack: ResultCallback<List<Map.Entry<String, AddressInfo>>>) {
        // On a cache hit the callback runs at once, inside this call, with no network request.
        cachedList?.let { callBack.success(it) } ?: remoteResource.fetchCountryList(
            object : ResultCallback<List<Map.Entry<String, AddressInfo>>> {
                override fun success(response: List<Map.Entry<String, AddressInfo>>) {
                    cachedList = response
                    callBack.success(cachedList!!)
                }

                override fun failed() {
                    callBack.failed()
                }
            })
    }

    fun loadLocalContainer(callBack: ResultCallback<LocalAddressContainer>) {
        localDataSource.loadData(callBack)
    }

}
