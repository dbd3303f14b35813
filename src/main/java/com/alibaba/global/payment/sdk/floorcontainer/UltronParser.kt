/*
 * Builds grouped floor view models from the components held by a shared DMContext.
 * parseJsonResponse or parseBytesResponse first loads a response into that context through
 * ParseResponseHelper and then reads ultronData. Reading ultronData regroups the components under
 * their nearest container ancestor and hands the result to the ParserRegister. It binds each
 * BaseFloorComponent to dmDataContext and sorts the view models into position lists that are
 * packed into UltronData. The grouping step writes a "children" list into each container's extMap,
 * which childrenFloorViewModelsOfComponent reads back later.
 */
package com.alibaba.global.payment.sdk.floorcontainer

import com.alibaba.fastjson.JSONObject
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext
import com.taobao.android.ultron.datamodel.imp.ParseModule
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper
import floor.parse.UltronFloorViewModel
import ultron.data.DMDataContext
import ultron.data.UltronData
import ultron.data.positionText
import app.payment.floor.model.base.BaseFloorComponent
import app.payment.floor.model.base.FloorDefaultModel
import app.payment.floor.model.base.FloorItemsHolder
import app.payment.floor.model.base.FloorMarker
import app.payment.floor.model.base.FloorNavigator
import app.payment.floor.model.base.FloorTrackHandler

open class UltronParser(
    @JvmField val dmContext: DMContext,
    private val parserRegister: ParserRegister,
    private val dmDataContext: DMDataContext
) {
    private val parseResponseHelper = ParseResponseHelper(dmContext)
    /**
     * Ancestors carrying one of these tags count as containers; the component's own tag is never
     * checked against this set.
     */
    private val containerTags = setOf("payChannelList", "bindCardForm", "radioList")

    private fun childrenFloorViewModelsOfComponent(component: IDMComponent): MutableList<UltronFloorViewModel> {
        val floors: MutableList<UltronFloorViewModel> = ArrayList()
        // Reads the list that groupByContainerParent stored, so a component that was never grouped
        // as a container yields an empty result.
        val children = component.extMap["children"] as? List<IDMComponent>
        if (children != null) {
            parserRegister.parseComponents(children) { _, vms ->
                for (viewModel in vms) {
                    if (viewModel is BaseFloorComponent) viewModel.bindContext(dmDataContext)
                }
                floors.addAll(vms)
            }
        }
        return floors
    }

    /**
     * Recurses up the parent chain and returns the nearest ancestor whose tag is in containerTags.
     * It returns null when the component is null or no such ancestor exists. For example, with X
     * whose parent P has tag "other" and whose grandparent G has tag "radioList", the call on X
     * recurses to P and returns G.
     */
    fun findContainerParent(component: IDMComponent?): IDMComponent? {
        if (component == null) {
            return null
        }
        val cur = component.parent ?: return null
        return if (containerTags.contains(cur.tag)) {
            component.parent
        } else findContainerParent(component.parent)

    }

    /**
     * Nothing is cached, so every read regroups, reparses and rebinds the current components into
     * fresh lists.
     */
    open val ultronData: UltronData
        get() {
            val headerList: MutableList<UltronFloorViewModel> = mutableListOf()
            val bodyList: MutableList<UltronFloorViewModel> = mutableListOf()
            val footerList: MutableList<UltronFloorViewModel> = mutableListOf()
            val sdkList: MutableList<UltronFloorViewModel> = mutableListOf()
            val actionList: MutableList<UltronFloorViewModel> = mutableListOf()
            val confirmList: MutableList<UltronFloorViewModel> = mutableListOf()
            val popoverList: MutableList<UltronFloorViewModel> = mutableListOf()
            val validateList: MutableList<UltronFloorViewModel> = mutableListOf()
            val inlineList: MutableList<UltronFloorViewModel> = mutableListOf()
            val childrenList: MutableList<UltronFloorViewModel> = mutableListOf()
            // Any exception thrown while grouping or parsing is swallowed, and the lists keep
            // whatever was added before the failure.
            runCatching {
                // A null handler keeps the grouped order as produced.
                dmContext.components?.let { groupByContainerParent(null, it) }?.let {
                    parserRegister.parseComponents(it) { component, vms ->
                        for (viewModel in vms) {
                            if (viewModel is BaseFloorComponent) viewModel.bindContext(dmDataContext)
                            // Only holders that report items get their container children parsed;
                            // those children also go into childrenList.
                            if (viewModel is FloorItemsHolder && viewModel.hasItems()) {
                                val floorChildren = childrenFloorViewModelsOfComponent(
                                    component
                                ).filterIsInstance<BaseFloorComponent>()
                                if (floorChildren.isNotEmpty()) {
                                    for (c in floorChildren) {
                                        c.bindContext(dmDataContext)
                                    }
                                    viewModel.setItems(floorChildren)
                                    childrenList.addAll(floorChildren)
                                }
                            }
                        }
                        // An explicit header or footer position takes priority over every
                        // type-based rule below; the labelled return ends only this callback
                        // invocation.
                        when (ParseModule.getComponentPosition(component)) {
                            "header" -> {
                                headerList.addAll(vms)
                                return@parseComponents
                            }

                            "footer" -> {
                                footerList.addAll(vms)
                                return@parseComponents
                            }

                            else -> {
                                // The branches are tested in order and the first match wins, so a
                                // list that satisfies two of the type checks lands in the earlier
                                // list. An empty vms matches the first check, since all() is true
                                // on an empty list, and adds nothing.
                                if (vms.all { it is FloorMarker }) {
                                    footerList.addAll(vms)
                                } else if (vms.all { it is FloorNavigator }) {
                                    sdkList.addAll(vms)
                                } else if (vms.all { it is FloorDefaultModel }) {
                                    actionList.addAll(vms)
                                } else if (vms.all { it is FloorTrackHandler }) {
                                    confirmList.addAll(vms)
                                } else if (positionText(component)
                                        .equals("popover", ignoreCase = true)
                                ) {
                                    popoverList.addAll(vms)
                                } else if (positionText(component)
                                        .equals("validate", ignoreCase = true)
                                ) {
                                    validateList.addAll(vms)
                                } else if (positionText(component)
                                        .equals("inline", ignoreCase = true)
                                ) {
                                    inlineList.addAll(vms)
                                } else {
                                    // Anything that matches no rule above falls through to the
                                    // body list.
                                    bodyList.addAll(vms)
                                }
                            }
                        }
                    }
                }
            }

            // The template list and root component are passed through straight from dmContext.
            return UltronData(
                headerList,
                bodyList,
                footerList,
                popoverList,
                actionList,
                inlineList,
                childrenList,
                validateList,
                sdkList,
                dmContext.dynamicTemplateList,
                dmContext.rootComponent,
                confirmList
            )
        }

    fun parseJsonResponse(response: JSONObject): UltronData {
        // A failed parse is ignored, and the returned data reflects whatever the context holds
        // afterwards.
        runCatching {
            parseResponseHelper.parseResponse(response)
        }
        return ultronData
    }

    fun parseBytesResponse(response: ByteArray): UltronData {
        runCatching {
            parseResponseHelper.parseResponse(response)
        }
        return ultronData
    }

    /*
      为容器内的组件重新设置父子关系：子组件按容器父组件分组，并放入父组件 extMap 的 "children" 中，
      以为分组时方便取得子项列表。
     */
    private fun groupByContainerParent(
        handler: ((ArrayList<IDMComponent>) -> ArrayList<IDMComponent>?)?,
        components: List<IDMComponent>?
    ): MutableList<IDMComponent> {
        // Each container is inserted where its first contained component appeared. For example, [a
        // in P, b, c in P] gives result [P, b] with P's children [a, c]; components without a
        // container are kept as they are.
        var result: ArrayList<IDMComponent> = ArrayList<IDMComponent>()
        val containerMap = LinkedHashMap<String, ArrayList<IDMComponent>>()
        val containerParents: MutableList<IDMComponent> = ArrayList<IDMComponent>()
        components?.forEach { component ->
            val containerParent: IDMComponent? = findContainerParent(component)
            if (containerParent != null) {
                val children: ArrayList<IDMComponent>? =
                    containerMap[containerParent.key]
                if (children != null) {
                    children.add(component)
                } else {
                    containerMap[containerParent.key] = arrayListOf(component)
                    containerParents.add(containerParent)
                    result.add(containerParent)
                }
            } else {
                result.add(component)
            }
        }
        if (containerParents.size > 0) {
            for (comp: IDMComponent in containerParents) {
                // This mutates the shared container component, and the stored list is what
                // childrenFloorViewModelsOfComponent reads back.
                comp.extMap.put("children", containerMap[comp.key])
            }
            if (handler != null) {
                // The handler runs only when at least one container was found, and a null return
                // keeps the grouped list.
                handler.invoke(result)?.let { result = it }
            }
        }
        return result
    }

    /**
     * As a fun interface it can be written as a lambda, and it may return null for a component it
     * does not handle.
     */
    fun interface ComponentParser {
        fun parse(component: IDMComponent): UltronFloorViewModel?
    }

    interface ChildrenParser : ComponentParser {
        fun parseList(component: IDMComponent): List<UltronFloorViewModel>?
    }

    /**
     * parseComponents reports through resultHandler, which receives a component together with the
     * view models made from it.
     */
    interface ParserRegister {
        fun registerParser(tag: String, parser: ComponentParser)
        fun parseComponents(
            components: List<IDMComponent>,
            resultHandler: (IDMComponent, List<UltronFloorViewModel>) -> Unit
        )
    }
}
