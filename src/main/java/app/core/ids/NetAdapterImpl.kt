/*
 * Plugs the search framework's network layer into an MTOP-based API adapter built from the core,
 * and reports a fixed business id of 89.
 */
package app.core.ids

import app.search.params.AeMtopNetAdapter
import com.bralelix.module.common.init.ISearchNetAdapter
import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.util.Net

class NetAdapterImpl : ISearchNetAdapter {

    override fun initNet(net: Net, core: SCore) {
        net.apiAdapter = AeMtopNetAdapter(core)
    }

    override fun getNetworkBizId(): Int {
        return 89
    }
}
