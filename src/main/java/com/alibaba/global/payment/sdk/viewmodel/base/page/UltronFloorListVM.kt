/*
 * Turns a stream of resources carrying UltronData into the live lists, flags and root component
 * that a floor-based page renders. The `data` mediator copies each resource's payload and reports
 * old and new values to onDataChanged, and the remaining streams are mapped from `resource` or
 * `data`. publishValue writes a new payload back into that resource while keeping its network
 * state. refresh re-sends the trigger's current value so its observers run again.
 */
package com.alibaba.global.payment.sdk.viewmodel.base.page

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.data.resource.NetworkState
import app.data.resource.Resource
import app.livedata.Event
import app.arch.data.livedata.ObserverCache
import floor.parse.UltronFloorViewModel
import app.feature.floor.Floor
import app.feature.floor.FloorDataSource
import app.payment.floor.model.base.GopViewModel
import ultron.data.UltronData
import app.livedata.ext.map
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.ultron.common.model.IDMComponent

open class UltronFloorListVM<Param> constructor(
        private val refreshTrigger: MutableLiveData<Param>,
        private val resource: MutableLiveData<Resource<UltronData>>) : ViewModel(), FloorDataSource {

    /**
     * setValue is overridden to capture the previous payload before replacing it, so onDataChanged
     * receives both. A resource with null data sets data to null too.
     */
    val data: LiveData<UltronData?> = object : MediatorLiveData<UltronData?>() {
        init {
            this.addSource(resource) {
                setValue(it?.data)
            }
        }

        override fun setValue(value: UltronData?) {
            val oldData = super.getValue()
            super.setValue(value)
            onDataChanged(oldData, value)
        }
    }

    /**
     * True only while loading with no data yet, so a reload over shown content gives false;
     * pageError follows the same rule for error states.
     */
    open val pageLoading: LiveData<Boolean> = resource.map { it != null && it.state == NetworkState.loading && it.data == null }
    open val pageError: LiveData<Boolean> = resource.map { it != null && it.state.isError && it.data == null }
    // FloorDataSource is a Java interface: its getters are overridden as functions over held live data.
    private val state: LiveData<NetworkState> = Transformations.map(resource) { it?.state }
    private val topSticky: LiveData<List<Floor>> = Transformations.map(data) { it?.headerList }
    private val floorList: LiveData<List<Floor>> = Transformations.map(data) { it?.bodyList }
    private val bottomSticky: LiveData<List<Floor>> = Transformations.map(data) { it?.footerList }
    override fun getState() = state
    override fun getTopSticky() = topSticky
    override fun getFloorList() = floorList
    override fun getBottomSticky() = bottomSticky
    val sdkList: LiveData<List<Floor>> = Transformations.map(data) { it?.sdkList }
    /**
     * Each change of data yields a new Event, so the same list arrives wrapped afresh on every
     * update.
     */
    val actionList: LiveData<Event<List<Floor>?>> = Transformations.map(data) {
        Event(it?.actionList)
    }
    val popoverList: LiveData<Event<List<Floor>?>> = Transformations.map(data) {
        Event(it?.popoverList)
    }
    val filteredList: LiveData<Event<List<Floor>?>> = Transformations.map(data) {
        Event(it?.getAllComponents()?.filterIsInstance(GopViewModel::class.java))
    }
    val templateList: LiveData<Event<List<DXTemplateItem>?>> = Transformations.map(data) {
        Event(it?.getDxTemplates())
    }


    /**
     * Concatenates in fixed order: header, body, footer, popover, action, children, validate, sdk,
     * then confirm only when it is non-null; null data maps to null.
     */
    val allComponents: LiveData<List<UltronFloorViewModel>> = Transformations.map(data) { data ->
        if (data != null) {
            mutableListOf<UltronFloorViewModel>().also {
                it.addAll(data.headerList)
                it.addAll(data.bodyList)
                it.addAll(data.footerList)
                it.addAll(data.popoverList)
                it.addAll(data.actionList)
                it.addAll(data.childrenList)
                it.addAll(data.validateList)
                it.addAll(data.sdkList)
                data.confirmList?.let { confirmList ->
                    it.addAll(confirmList)
                }
            }
        } else null
    }
    val rootComponent: LiveData<IDMComponent> = Transformations.map(data) { it?.rootComponent }

    open fun publishValue(data: UltronData?) {
        // A MediatorLiveData without active observers does not pull from its sources,
        // so observe it briefly to read an up-to-date value.
        val value = if (resource is MediatorLiveData<*> && !resource.hasActiveObservers()) {
            @Suppress("UNCHECKED_CAST")
            val observer = ObserverCache.observers().getOrPut(Resource::class.java) {
                Observer<Resource<UltronData>> { }
            } as Observer<Resource<UltronData>>
            resource.observeForever(observer)
            val current = resource.value
            resource.removeObserver(observer)
            current
        } else {
            resource.value
        }
        // Only the payload changes; with no current resource the state falls back to running.
        val state = value?.state ?: NetworkState.running
        resource.value = Resource(state, data)
    }

    override fun refresh() {
        // Setting LiveData to its own value still dispatches to observers, including when that
        // value is null.
        refreshTrigger.value = refreshTrigger.value
    }

    /**
     * Empty by default; it runs on every set of data, even when the payload is unchanged.
     */
    open fun onDataChanged(oldData: UltronData?, newData: UltronData?) {

    }
}
