/*
 * Maps component types to floor factories and turns a component into floor view models by using
 * the newest factory registered for its type. Registration and lookup share one map.
 */
package detail.floor

import com.alibaba.fastjson.JSONObject
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent
import java.util.ArrayList
import java.util.LinkedHashMap

class FloorFactoryRegistry {
    private val floorFactoriesByType: MutableMap<String, MutableList<FloorComponentFactory>> =
        LinkedHashMap()

    fun register(factory: FloorComponentFactory) {
        synchronized(floorFactoriesByType) {
            val supportedTypes = factory.getSupportedTypes()
            for (type in supportedTypes) {
                // Inserting at index 0 means the factory registered last for a type is the one
                // later lookups return.
                floorFactoriesByType.getOrPut(type) { ArrayList() }.add(0, factory)
            }
        }
    }

    private fun getFirstFactory(type: String?): FloorComponentFactory? {
        val factories = if (type != null) {
            floorFactoriesByType[type]
        } else {
            null
        }
        // An unregistered type yields null here, so buildFloors returns an empty list.
        return factories?.getOrNull(0)
    }

    fun buildFloors(
        type: String,
        dmComponent: IDMComponent,
        data: JSONObject?
    ): List<DetailNativeUltronFloorViewModel> {
        val result = ArrayList<DetailNativeUltronFloorViewModel>()
        val factory = getFirstFactory(type)
        factory?.let {
            val floor = it.createViewModel(dmComponent, data)
            // Only createFloors runs inside runCatching. If it throws, nothing is added and the
            // list stays empty. An exception from createViewModel is not caught and reaches the
            // caller.
            if (floor == null) {
                runCatching {
                    result.addAll(it.createFloors(this, dmComponent))
                }
            } else {
                result.add(floor)
            }
        }
        return result
    }
}
