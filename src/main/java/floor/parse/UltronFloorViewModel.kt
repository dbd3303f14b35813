/*
 * Wraps a component as a floor whose type, name and version default from that component. It
 * compares floors for list diffing and writes debug logs when the toggle is on.
 */
package floor.parse

import app.feature.common.FeatureToggle
import app.feature.common.FloorLog
import app.feature.floor.AbstractFloor
import app.feature.floor.Floor
import com.taobao.android.ultron.common.model.IDMComponent

open class UltronFloorViewModel(
    open val data: IDMComponent,
    override val floorType: String = data.containerType,
    override val floorName: String = componentName(data),
    override val floorVersion: String = data.containerInfo?.getString("version") ?: ""
) : AbstractFloor() {
    companion object {
        private const val TAG = "UltronFloorViewModel"
    }

    override fun sameContent(other: Floor): Boolean {
        // The cast runs only after sameFloor passes; content matches when both fields and status
        // are equal.
        val result = sameFloor(other) && data.fields == (other as UltronFloorViewModel).data.fields && data.status == other.data.status

        if (FeatureToggle.isEnabled()) {
            FloorLog.d(TAG, "sameContent, this: $this, other: $other, result: $result")
        }

        return result
    }

    override fun sameItem(other: Floor): Boolean {
        // Identity rests on the component id, so changed fields still count as the same item.
        val result = sameFloor(other) && data.id == (other as UltronFloorViewModel).data.id

        if (FeatureToggle.isEnabled()) {
            FloorLog.d(TAG, "sameItem, this: $this, other: $other, result: $result")
        }

        return result
    }
}
