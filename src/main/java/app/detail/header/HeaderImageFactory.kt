/*
 * Registers the "headerImage" floor type and builds a HeaderImageViewModel for each such
 * component. The data argument is ignored, so only the component's own fields matter.
 */
package app.detail.header

import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent
import detail.floor.FloorComponentFactory

class HeaderImageFactory : FloorComponentFactory() {

    override fun getSupportedTypes(): List<String> = listOf("headerImage")

    override fun createViewModel(component: IDMComponent, data: JSONObject?): DetailNativeUltronFloorViewModel {
        return HeaderImageViewModel(component)
    }
}
