/*
 * Base floor that is also a ViewModel. It supplies default flags, equality-based diffing and a
 * debug string, and it gives subclasses sameFloor for narrowing item matching.
 */
package app.feature.floor

import androidx.lifecycle.ViewModel

abstract class AbstractFloor : ViewModel(), Floor {

    open var trackData: Any? = null

    override val floorVersion: String
        get() = ""

    /**
     * 是否需要悬浮显示
     */
    override val isFloating: Boolean
        get() = false

    /**
     * 是否可滚动
     */
    override val isScrollable: Boolean
        get() = false


    public override fun onCleared() {
        super.onCleared()
    }

    /**
     * True only when both floors share a runtime class, viewTypeId and scroll flag. LoadingFloor
     * adds its position to this check.
     */
    fun sameFloor(other: Floor) =
        this::class == other::class && viewTypeId == other.viewTypeId && isScrollable == other.isScrollable

    override fun sameItem(other: Floor) = this == other

    override fun sameContent(other: Floor): Boolean = this == other

    override fun getChangePayload(other: Floor): Any? = null

    override fun toString(): String {
        return "0x${hashCode().toString(16)}, ${javaClass.simpleName}[floorType: ${floorType}, floorName: ${floorName}, floorVersion: $floorVersion]"
    }
}
