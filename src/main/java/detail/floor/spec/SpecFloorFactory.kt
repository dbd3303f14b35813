/*
 * Maps the floor type "detailSpec" to a DetailSpecViewModel. That view model is built only from
 * the component, so the parent JSON plays no part.
 */
package detail.floor.spec

import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.components.spec.DetailSpecViewModel
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent
import detail.floor.FloorComponentFactory

/**
 * Native 商品规格楼层组件工厂。
 *
 * 负责类型 `detailSpec` 的 ViewModel 创建。
 */
class SpecFloorFactory : FloorComponentFactory() {

    override fun getSupportedTypes(): List<String> {
        return listOf("detailSpec")
    }

    override fun createViewModel(
        component: IDMComponent, parentJson: JSONObject?
    ): DetailNativeUltronFloorViewModel? {
        // Each call returns a new view model instance.
        return DetailSpecViewModel(component)
    }
}
