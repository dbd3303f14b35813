/*
 * Registers the "service" floor type and builds a ServiceViewModel for each such component,
 * ignoring the data argument.
 */
package app.detail.service

import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.components.service.ServiceViewModel
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent
import detail.floor.FloorComponentFactory

class ServiceFactory : FloorComponentFactory() {

    override fun getSupportedTypes(): List<String> = listOf("service")

    override fun createViewModel(component: IDMComponent, data: JSONObject?): DetailNativeUltronFloorViewModel {
        return ServiceViewModel(component)
    }
}
