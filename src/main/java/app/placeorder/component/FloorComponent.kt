/*
 * Base for views bound to a FloorNode subtype, taking their exposure cache from the page context.
 */
package app.placeorder.component

import floor.pelrito.ext.ExposureHolder

abstract class FloorComponent<T : FloorNode>(val openContext: PageComponent) : ExposureHolder<T>(openContext.cache) {
    companion object {
        const val FLOOR_TYPE_NAT = "native"
    }
}
