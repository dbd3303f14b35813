/*
 * Registers the floor type "productTitle" and answers each request with a new
 * ProductTitleViewModel over the given component, ignoring the parent JSON.
 */
package detail.floor.title

import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent
import detail.floor.FloorComponentFactory

/**
 * Native 楼层组件工厂，负责商品标题楼层类型 `productTitle`，
 * 为其创建 [ProductTitleViewModel]。
 */
class ProductTitleFactory:FloorComponentFactory() {

    override fun getSupportedTypes(): List<String> = listOf("productTitle")

    override fun createViewModel(component: IDMComponent, parentJson: JSONObject?): DetailNativeUltronFloorViewModel? = ProductTitleViewModel(component)
}
