package floor.callback

import app.ddc.DdcAuthManager
import e.q.g0

class FloorViewModel : g0() {
    /**
     * list 配置
     */
    var registrar: ViewHolderRegistrar? = null

    /**
     * The session key is the creation time in milliseconds as a string, so each view model gets
     * its own manager.
     */
    val session: DdcAuthManager = DdcAuthManager(System.currentTimeMillis().toString())
}
