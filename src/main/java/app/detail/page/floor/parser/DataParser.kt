package app.detail.page.floor.parser

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.data.model.DetailDinamicFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.DMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext
import detail.floor.FloorComponentFactory
import detail.floor.FloorFactoryRegistry
import floor.parse.ResponseParser
import floor.parse.UltronData
import floor.parse.UltronFloorViewModel

/**
 * Reads the detail answer's Ultron components and turns them into floors: native components
 * through the factory registered for their type, template containers into dynamic floors.
 */
class DataParser(context: Context) {
    private val dmContext = DMContext(true, context)
    private val responseParser = ResponseParser(dmContext)
    private val registry = FloorFactoryRegistry()

    fun register(factory: FloorComponentFactory) {
        registry.register(factory)
    }

    fun parse(response: JSONObject?): UltronData? = response?.let { responseParser.parseResponse(it) }

    fun allComponents(): List<IDMComponent>? = dmContext.components

    /**
     * A component field whose key is also in bizData takes bizData's value (a chosen SKU, an async
     * answer mounted under its key), on a copy, so the floor sees the change as new content.
     */
    fun toFloors(components: List<IDMComponent>, bizData: JSONObject?): List<UltronFloorViewModel> {
        val floors = ArrayList<UltronFloorViewModel>()
        for (component in components) {
            val bound = bind(component, bizData)
            when (bound.containerType) {
                "native" -> floors.addAll(registry.buildFloors(bound.type, bound, bizData))
                "dinamic", "pelrito" -> floors.add(DetailDinamicFloorViewModel(bound))
            }
        }
        return floors
    }

    private fun bind(component: IDMComponent, bizData: JSONObject?): IDMComponent {
        val fields = component.fields ?: return component
        val keys = fields.keys.filter { bizData?.containsKey(it) == true }
        if (keys.isEmpty()) {
            return component
        }
        val newFields = JSONObject(LinkedHashMap<String, Any?>(fields))
        keys.forEach { newFields[it] = bizData!![it] }
        val data = JSONObject(LinkedHashMap<String, Any?>(component.data))
        data["fields"] = newFields
        return DMComponent(component.key, data, component.containerType, component.containerInfo)
    }
}
