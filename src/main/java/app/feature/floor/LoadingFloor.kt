/*
 * A native loading-state floor. Items match by floor identity plus position, and contents match by
 * state.
 */
package app.feature.floor

import app.data.resource.NetworkState

/**
 * 加载状态楼层，[retry] 用于重试
 */
open class LoadingFloor(
    private val position: Int,
    val state: NetworkState?,
    val retry: () -> Unit
) : AbstractFloor() {

    override val floorName: String = "container_loading"

    override val floorType: String = "native"

    override fun sameContent(other: Floor): Boolean = state == (other as LoadingFloor).state

    override fun sameItem(other: Floor): Boolean =
        sameFloor(other) && position == (other as LoadingFloor).position
}
