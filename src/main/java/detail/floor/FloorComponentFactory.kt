/*
 * Declares how one Ultron component becomes floor view models: registration types, a direct
 * single-model path tried first, and a splitting fallback that receives the registry.
 */
package detail.floor

import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent

abstract class FloorComponentFactory {
    /**
     * 适用的type，只用于注册，不用于查询
     */
    abstract fun getSupportedTypes(): List<String>
    /**
     * 根据指定的组件和数据，获取对应的ViewModel，它比[createFloors]会优先调用
     */
    abstract fun createViewModel(component: IDMComponent, data: JSONObject?): DetailNativeUltronFloorViewModel?
    /**
     * 当[createViewModel]无法提供指定类型组件数据的时候，会将拆分的工作交给它
     * 子类做特殊处理
     */
    open fun createFloors(vmFactory: FloorFactoryRegistry, component: IDMComponent): List<DetailNativeUltronFloorViewModel> {
        // With no override, the fallback yields no floors for the component.
        return emptyList()
    }
}
