/*
 * Wraps an Ultron component as a floor that, when clicked, emits the component's events as typed
 * payloads, and decides whether two floors show the same content. Firing actionTrigger runs
 * collectEventList, and getPostAction exposes the resulting events as LiveData.
 */
package com.pelbetra.detail.data.model

import androidx.lifecycle.LiveData
import app.feature.floor.Floor
import floor.parse.UltronFloorViewModel
import app.livedata.ClickTrigger
import app.livedata.Event
import app.detail.model.TypedJsonPayload
import app.detail.model.action.ActionFloor
import app.detail.model.action.ActionFloorModel
import com.alibaba.fastjson.JSONObject
import com.taobao.android.ultron.common.model.IDMComponent

open class DetailBaseUltronFloorViewModel(data: IDMComponent, floorType: String, floorName: String) :
    UltronFloorViewModel(data, floorType, floorName),
    ActionFloor {
    val actionTrigger: ClickTrigger<List<TypedJsonPayload>> = ClickTrigger {
        collectEventList()
    }

    /**
     * Gives an empty list when eventMap is null; otherwise it flattens every event list in the
     * map, in map order and then list order.
     */
    private fun collectEventList(): List<TypedJsonPayload> {
        return ArrayList<TypedJsonPayload>().apply {
            data.eventMap?.forEach { eventMapEntry ->
                eventMapEntry.value.forEach { event ->
                    add(TypedJsonPayload(event.type, event.fields))
                }
            }
        }
    }

    /**
     * Only oldField's keys are checked, so old {a:1} and new {a:1,b:2} count as equal, and a null
     * oldField always matches.
     */
    private fun isSameField(oldField: JSONObject?, newField: JSONObject?): Boolean {
        if (oldField == newField) {
            return true
        }
        oldField?.entries?.forEach {
            if (it.value != newField?.get(it.key)) {
                return false
            }
        }
        return true
    }

    override fun getPostAction(): LiveData<Event<List<TypedJsonPayload>>> {
        return actionTrigger.getEvents()
    }

    override fun sameContent(other: Floor): Boolean {
        // After sameFloor passes, other must be an UltronFloorViewModel or the cast throws
        // ClassCastException.
        return (sameFloor(other) && other !is ActionFloorModel
                && isSameField(data.fields, (other as UltronFloorViewModel).data.fields)
                && data.status == other.data.status).also {
            "floor ${other.floorName} sameContent $it"
        }
    }
}
