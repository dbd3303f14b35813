/*
 * A ViewModel holding a view holder registrar and a DdcAuthManager built from its creation
 * timestamp.
 */
package floor.callback

import app.ddc.DdcAuthManager
import androidx.lifecycle.ViewModel

class FloorViewModel : ViewModel() {
    /**
     * list 配置
     */
    var registrar: ViewHolderRegistrar? = null

    val session: DdcAuthManager = DdcAuthManager(System.currentTimeMillis().toString())
}
