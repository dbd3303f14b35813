/*
 * Treats two floors as having the same content only when sameFloor holds, both share the very same
 * fields object by reference, and their status values are equal, and it logs each result under the
 * DXFlow tag.
 */
package floor.source

import app.feature.common.FloorLog
import app.feature.floor.Floor
import floor.parse.UltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent

/**
 * 相同内容判定
 */
class FloorComponent(component: IDMComponent) : UltronFloorViewModel(component) {

    override fun sameContent(other: Floor): Boolean {
        val result = if (sameFloor(other)) {
            val dataField = data.fields === (other as UltronFloorViewModel).data.fields
            val status = data.status == other.data.status
            dataField && status
        } else {
            false
        }
        FloorLog.info("DXFlow", "sameContent, this: ${this}, other: ${other}, result: $result")
        return result
    }
}
