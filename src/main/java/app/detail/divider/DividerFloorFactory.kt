/*
 * Builds a DividerViewModel for each component of type "divider", with no extra state.
 */
package app.detail.divider

import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent
import detail.floor.FloorComponentFactory

class DividerFloorFactory  : FloorComponentFactory() {
    override fun getSupportedTypes(): List<String> = listOf("divider")

    /**
     * Ignores fields, because the view model reads its values from the component's own fields.
     */
    override fun createViewModel(component: IDMComponent,fields: JSONObject?): DetailNativeUltronFloorViewModel? {
        return DividerViewModel(component)
    }
}
