/*
 * Bundles an Ultron context, a per-floor input cache and optional page arguments.
 */
package ultron.data

import com.taobao.android.ultron.datamodel.IDMContext

data class DMDataContext(
    var ultronContext: IDMContext?,
    var inputCacheManager: InputCacheManager,
    val pageArgs: Map<String, String>?
)
