/*
 * Registers the "priceSection" floor type and builds a PriceSectionViewModel from each component;
 * the data argument is not used.
 */
package app.detail.price

import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent
import detail.floor.FloorComponentFactory

class PriceSectionFactory : FloorComponentFactory() {

    override fun getSupportedTypes(): List<String> = listOf("priceSection")

    override fun createViewModel(component: IDMComponent, data: JSONObject?): DetailNativeUltronFloorViewModel {
        return PriceSectionViewModel(component)
    }
}
