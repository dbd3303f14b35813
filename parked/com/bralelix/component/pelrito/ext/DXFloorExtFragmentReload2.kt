/*
 * Exposes a DxFloorFragment's mFloorContainerView as a read-only property reference, read through
 * getMFloorContainerView on the fragment passed at construction.
 */
package com.bralelix.component.pelrito.ext

import floor.pelrito.ext.DxFloorFragment
import kotlin.jvm.internal.PropertyReference0

class DXFloorExtFragmentReload2(fragment: DxFloorFragment) : PropertyReference0(fragment) {
    override fun get() = (receiver as DxFloorFragment).getMFloorContainerView()

    override fun getName() = "mFloorContainerView"

    override fun getOwner() = DxFloorFragment::class

    override fun getSignature() = "getMFloorContainerView()Lcom/alibaba/global/floorcontainer/widget/FloorContainerView;"
}
