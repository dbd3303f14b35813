/*
 * Builds a DXContainerModel tree from a response: ParseResponseHelper fills a fresh DMContext, and
 * the root component is then converted recursively. Each node copies data, render and layout type,
 * style, key and tag, and gains a template item from its container info. A parse failure yields
 * null, the tab index is stamped into component fields, and childless sticky nodes get a synthetic
 * child.
 */
package app.floor.dx.loader

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dxcontainer.DXContainerModel
import com.taobao.android.dxcontainer.life.EngineModelExchangeListener
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper

/**
 * 接口返回的数据解析
 */
object DxContainerModelBuilder {
    /**
     * Returns null for an unknown container type, or for pelrito whose version is missing or not
     * numeric; -1 marks "no version".
     */
    private fun parseTemplateItem(containerInfo: JSONObject?): DXTemplateItem? {
        if (containerInfo == null) {
            return null
        }
        val containerType = containerInfo.getString("containerType")
        if ("pelrito" == containerType) {
            val item = DXTemplateItem()
            item.name = containerInfo.getString("name")
            item.version = -1L
            val version = containerInfo.getString("version")
            if (!TextUtils.isEmpty(version)) {
                try {
                    // Long.valueOf gives 12 for "12"; "1.0" or "v2" throw and, like "-1", leave
                    // -1, so the item is dropped.
                    val jsonVersion = java.lang.Long.valueOf(version)
                    item.version = jsonVersion
                } catch (ignore: NumberFormatException) {
                }
            }
            // A pelrito template without a valid version is dropped entirely, so its url is never
            // read.
            if (item.version != -1L) {
                item.templateUrl = containerInfo.getString("url")
                return item
            }
        } else if ("nativex" == containerType) {
            val item = DXTemplateItem()
            item.name = containerInfo.getString("name")
            return item
        }
        return null
    }


    /**
     * Each call parses with a new DMContext, so separate responses share no parse state.
     */
    fun buildModel(data: JSONObject, index: Int = 0): DXContainerModel? {
        val dmContext = DMContext(true)
        return buildModelFromResponse(data, dmContext, index);
    }

    private fun buildModelFromResponse(
        containerInfo: JSONObject,
        dmContext: DMContext,
        index: Int
    ): DXContainerModel? {
        val parseResponseHelper = ParseResponseHelper(dmContext)
        parseResponseHelper.parseResponse(containerInfo)
        if (!parseResponseHelper.isSuccess) return null
        val rootComponent: IDMComponent = dmContext.rootComponent
        return buildRootModel(rootComponent, index)
    }

    /**
     * 构建根部的列表视图Model
     */
    private fun buildRootModel(component: IDMComponent?, index: Int): DXContainerModel? {
        // No exchange listener is passed at the root, and the listener is passed down unchanged,
        // so no listener callbacks fire from this path.
        return buildComponentModel(component, null, index)
    }

    /**
     * 构建子视图Model
     */
    private fun buildComponentModel(
        component: IDMComponent?, exchangeListener: EngineModelExchangeListener?, index: Int
    ): DXContainerModel? {
        if (component == null) {
            return null
        }
        val model = DXContainerModel()
        // Writes into the component's own fields map as a string, e.g. index 2 stores "2"; data
        // without a JSONObject fields entry is left untouched.
        if (component.data != null && component.data["fields"] is JSONObject) {
            val fields = component.data["fields"] as JSONObject
            fields["tabIndex"] = index.toString()
        }
        model.setData(component.data)
        model.setRenderType(component.containerType)
        model.setLayoutType(component.layoutType)
        model.setStyleModel(component.layoutStyle)
        model.setId(component.key)
        model.setTag(component.tag)
        val templateItem = parseTemplateItem(component.getContainerInfo())
        model.setTemplateItem(templateItem)

        // Listener order is templates top-down and models bottom-up: a node's model is reported
        // only after its whole subtree.
        exchangeListener?.onTemplateCreated(templateItem)
        val components = component.children
        if (components != null) {
            // Null children leave the model's children unset; an empty list on a non-sticky node
            // gives an empty children list.
            if ("sticky" == component.layoutType && components.isEmpty()) {
                // 没有子节点的 sticky 补一个沿用自身模板和数据的子节点
                val childList: MutableList<DXContainerModel?> = ArrayList()
                // The synthetic child shares the parent's template, data and render type under id
                // "<parent id>_child", e.g. "floor1_child"; layout, style and tag are not copied.
                val child: DXContainerModel = DXContainerModel()
                childList.add(child)
                child.setId(model.getId() + "_child")
                child.setTemplateItem(model.getTemplateItem())
                child.setData(model.getData())
                child.setRenderType(model.getRenderType())
                child.setParent(model)
                model.setChildren(childList)
            } else {
                val childList: MutableList<DXContainerModel> = ArrayList()
                model.setChildren(childList)
                for (idmComponent in components) {
                    // Null results are skipped, so the children keep the order of their
                    // components.
                    val child = buildComponentModel(idmComponent as IDMComponent, exchangeListener, index)
                    if (child != null) {
                        child.setParent(model)
                        childList.add(child)
                    }
                }
            }
        }
        exchangeListener?.onDXCModelCreated(model)
        return model
    }


}
