/*
 * Reads a service floor's title and its JSON-encoded item list from the component's fields,
 * turning missing or malformed data into null. Taps reach this model through itemClicker, whose
 * events are exposed as clickEvents for observers of ClickEventSource, and serviceItems hands out
 * a fresh list on every read.
 */
package com.pelbetra.detail.components.service

import androidx.lifecycle.LiveData

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.pelbetra.detail.data.model.DetailNativeUltronFloorViewModel
import com.pelbetra.detail.data.model.pojo.ServiceItem
import com.taobao.android.ultron.common.model.IDMComponent

import app.livedata.ClickTrigger
import app.livedata.Event
import app.detail.model.event.ClickEventSource

class ServiceViewModel(component: IDMComponent) : DetailNativeUltronFloorViewModel(component),
    ClickEventSource {

    /**
     * Any exception while reading the field gives a null title and does not stop construction.
     */
    val title: String? = runCatching { component.fields.getString("title") }.getOrNull()

    private val items = runCatching {
        JSON.parseObject(
            component.fields.getString("items"),
            ServiceItemListType()
        )
    }.getOrNull()

    /**
     * The lambda supplies this view model as the event value, so observers learn which floor was
     * tapped.
     */
    val itemClicker = ClickTrigger { this }

    override val clickEvents: LiveData<Event<ServiceViewModel>>
        get() = itemClicker.getEvents()

    val serviceItems: List<ServiceItem>
        get() = copyItems()

    /**
     * A new mutable list is built on every call, and it is empty when parsing failed, so callers
     * never hold the parsed list itself.
     */
    private fun copyItems(): List<ServiceItem> {
        return mutableListOf<ServiceItem>().apply {
            items?.forEach {
                add(it)
            }
        }
    }

    /**
     * A named TypeReference subclass keeps the ArrayList element type available to fastjson at
     * runtime.
     */
    private class ServiceItemListType : TypeReference<ArrayList<ServiceItem>>()
}
