/*
 * Lets a module supply its network business id and configure the framework's `Net` instance.
 */
package com.bralelix.module.common.init

import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.util.Net

interface ISearchNetAdapter {

    fun getNetworkBizId(): Int

    fun initNet(net: Net, core: SCore)
}
