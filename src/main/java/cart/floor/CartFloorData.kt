/*
 * Holds one cart floor's display fields, from update time, title and subtitle to icon, badge and
 * action, for callers to fill.
 */
package cart.floor

import com.taobao.android.ultron.common.model.IDMComponent
import page.ultron.parser.CartComponentBase

// Passes no component to the base class.
class CartFloorData protected constructor() : CartComponentBase(null as IDMComponent) {
    var updateTime: Long? = null
    var title: String? = null
    var subtitle: String? = null
    /**
     * Must be assigned before it is first read, or Kotlin throws on access.
     */
    lateinit var tags: List<String>
    var icon: String? = null
    var badge: String? = null
    var action: String? = null
}
