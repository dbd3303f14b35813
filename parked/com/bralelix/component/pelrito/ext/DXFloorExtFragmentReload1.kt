/*
 * Exposes a DxFloorFragment's source property as a mutable property reference: get and set go
 * through getSource and setSource on the fragment passed at construction, and set casts the value
 * to FloorDataSource.
 */
package com.bralelix.component.pelrito.ext

import floor.pelrito.ext.DxFloorFragment
import floor.source.FloorDataSource
import kotlin.jvm.internal.MutablePropertyReference0

class DXFloorExtFragmentReload1(fragment: DxFloorFragment) : MutablePropertyReference0(fragment) {
    override fun get() = (receiver as DxFloorFragment).getSource()

    override fun set(value: Any?) {
        (receiver as DxFloorFragment).setSource(value as FloorDataSource?)
    }

    override fun getName() = "source"

    override fun getOwner() = DxFloorFragment::class

    override fun getSignature() = "getSource()Lcom/bralelix/component/pelrito/ext/core/DXFloorSource;"

}
