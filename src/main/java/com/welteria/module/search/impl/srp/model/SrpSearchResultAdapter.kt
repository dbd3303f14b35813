/*
 * Converts a search response JSON into the layout that the base search result adapter parses, and
 * copies paging and stream details onto the result. parseResult first rejects an empty response,
 * or an unfinished page whose item list is empty. Otherwise it rebuilds the object with
 * aeTppSrpModelFormateXSearchModel, which sends each entry under mods to a per-key helper and
 * collects the rewritten entries into a new mods object. The helpers change the incoming JSON
 * nodes in place by removing and renaming keys. parseExtInfo and parseStreamId then read the
 * rebuilt object before the base class parses it.
 */
package com.welteria.module.search.impl.srp.model

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.welteria.module.search.impl.srp.model.dto.SparkDesc
import com.welteria.module.search.impl.srp.model.dto.SrpSearchResult
import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResultAdapter
import com.taobao.android.searchbaseframe.net.ResultError
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest
import app.cache.tracking.EventTracker
import app.util.Logger
import h.c.a.f.json.JsonUtil
import h.d.resources.retry.RetryConfig

/**
 * The api, version and alias given here are reused unchanged for every request built by createApi.
 */
class SrpSearchResultAdapter(core: SCore, private var api: String, private var version: String, private var alias: String) :
    BaseSearchResultAdapter<SrpSearchResult>(core) {

    companion object {
        const val KEY_STYLE = "style"

        // 是否有过滤信息
        var KEY_FILTERSELECTED = "filterSelected"

        // 记录选中的值
        var KEY_SELECTED_COUNT = "KEY_SELECTED_COUNT"

        var TAG = "SrpTppResultAdapter"
    }


    /**
     * The request parameter map is ignored; only the three constructor values define the request.
     */
    override fun createApi(param: MutableMap<String, String>?): MtopNetRequest.Api {
        return MtopNetRequest.Api(api, version, alias)
    }

    /**
     * For example, pageInfo.finished "false" with mods.itemList.content [] ends with an error
     * before any conversion, while finished "true" with the same empty list is still converted.
     * finished is compared as a string, so a boolean false does not match.
     */
    override fun parseResult(result: SrpSearchResult, resultDataObject: JSONObject?) {
        if (resultDataObject == null || resultDataObject.size == 0) {
            result.resultError = ResultError(0, "")
            return
        }
        val mods = resultDataObject.getJSONObject("mods")
        val it = resultDataObject.getJSONObject("pageInfo")
        if (it != null) {
            val finished = it.getString("finished")
            if (finished != null && finished == "false" && mods != null) {
                val mItemListTpp = mods.getJSONObject("itemList")
                if (mItemListTpp != null) {
                    val arr = mItemListTpp.getJSONArray("content")
                    if (arr != null && arr.size == 0) {
                        result.resultError = ResultError(0, "")
                        return
                    }
                }
            }
        }
        // The two tracking events bracket the conversion and the base parse.
        EventTracker.recordSearchEvent("SrpSearchResultAdapter parse start")
        // The order matters: both helpers below read from the rebuilt object, not from
        // resultDataObject.
        val newObj = aeTppSrpModelFormateXSearchModel(resultDataObject)
        //解析扩展信息，翻页大小在这里
        parseExtInfo(result, newObj)
        //解析服务端标识
        parseStreamId(result, newObj)
        super.parseResult(result, newObj)
        EventTracker.recordSearchEvent("SrpSearchResultAdapter parse end")
    }


    /**
     * 适配 Tpp 到 X 辅助搜索结构。
     */
    private fun aeTppSrpModelFormateXSearchModel(oldObj: JSONObject): JSONObject {
        // Used only to log the conversion time at the end of the method.
        val startTime = System.currentTimeMillis()
        // The placeholders stored under layoutInfo, pageInfo and extInfo are replaced further
        // down. If the response has no layoutInfo, that key ends up null. Without a pageInfo,
        // extInfo is null and pageInfo stays an empty object.
        val newObj = JSONObject()
        val newMods = JSONObject()
        val newLayoutInfo = JSONObject()
        val newPageInfo = JSONObject()
        val extInfo = JSONObject()
        val extMod = JSONObject()
        val newTagsMap = mutableMapOf<String, String>()
        val templates = mutableMapOf<String, Any>()
        newObj["mods"] = newMods
        newObj["layoutInfo"] = newLayoutInfo
        newObj["pageInfo"] = newPageInfo
        newObj["extMod"] = extMod
        newObj["extInfo"] = extInfo
        // Builds a map from bizItemType to templateName, which parseOneSearchDirect uses. For
        // example, {templateName:"a", bizItemType:"oneSearchDirect"} maps "oneSearchDirect" to
        // "a". Each template object must hold a string templateName, or the cast throws.
        val oldtemplates = oldObj.getJSONArray("templates")
        oldtemplates?.let {
            newObj["templates"] = it
            for (item in it) {
                if (item is JSONObject) {
                    val templateName = item.get("templateName") as String
                    if (item.get("bizItemType") != null) {
                        val bizItemType = item.get("bizItemType") as String
                        newTagsMap[bizItemType] = templateName
                        templates[templateName] = item
                    }
                }
            }

        }

        // A single array collects the items from the itemList entry, in order, through
        // parseItemList.
        val listItemsArray = JSONArray()
        newMods["listItems"] = listItemsArray
        val oldMods = oldObj.getJSONObject("mods")
        val oldPageInfo = oldObj.getJSONObject("pageInfo")
        val oldTemplates = oldObj.getJSONArray("templates")
        val oldLayoutInfo = oldObj.getJSONObject("layoutInfo")
        // The utLogMap under pageInfo.trace is later attached to productV3 items.
        val trace = oldPageInfo?.getJSONObject("trace")
        var utLogMapTrace: JSONObject? = null
        if (oldPageInfo != null && trace != null) {
            utLogMapTrace = trace.getJSONObject("utLogMap")
        }
        if (oldMods != null) {
            // Known keys are rewritten by their helper. searchRefineFilters is stored as "filter",
            // and every other key is copied as is.
            for ((key, value) in oldMods.entries) {
                when (key) {
                    "sortBar" -> parseSortBar(key, value, newMods, oldPageInfo)
                    "tipsBoard" -> parseTipsBoard(key, value, newMods)
                    "searchTips" -> parseSearchTips(key, value, newMods)
                    "filteredAttrs" -> parseFilteredAttrs(key, value, newMods)
                    "oneSearchDirect" -> parseOneSearchDirect(key, value, newMods, newTagsMap)
                    "itemList" -> parseItemList(value, listItemsArray, utLogMapTrace)
                    "searchRefineFilters" -> if (value is JSONObject) {
                        newMods["filter"] = value
                    }

                    else -> newMods[key] = value
                }
            }
        }
        // refineBar is copied unchanged by the loop. Here it gets style "wf" for a gallery
        // display, otherwise "list", which includes the case where there is no pageInfo.
        if (newMods["refineBar"] != null && newMods["refineBar"] is JSONObject) {
            if (oldPageInfo?.getString("displayStyle") == "gallery") {
                val refineBar = newMods["refineBar"]
                (refineBar as JSONObject)["style"] = "wf"
            } else {
                val refineBar = newMods["refineBar"]
                (refineBar as JSONObject)["style"] = "list"
            }
        }
        // The original pageInfo object itself becomes the result's pageInfo, so the style written
        // below is visible to the base parser.
        oldPageInfo?.also {
            newObj["pageInfo"] = it
        }
        Logger.e(TAG, "newPageInfo = $oldPageInfo")
        // If displayStyle is absent, no style key is added to pageInfo.
        oldPageInfo?.getString("displayStyle")?.let {
            Logger.e(TAG, "newPageInfodisplayStyle = $it")
            if ("gallery" == it) {
                oldPageInfo.put(KEY_STYLE, "wf")
            } else {
                oldPageInfo.put(KEY_STYLE, "list")
            }

        }

        // This runs after the loop, so removing entries cannot disturb the iteration. sceneHeader
        // was already copied by the loop.
        oldMods?.remove("sceneHeader")?.let {
            newMods["sceneHeader"] = it
        }
        // The entry is placed here whatever parseOneSearchDirect decided. If no template tag
        // matched, it arrives flattened but without tItemType.
        oldMods?.remove("oneSearchDirect")?.let {
            newMods["oneSearchDirect"] = it
        }

        newObj["layoutInfo"] = oldLayoutInfo

        val endTime = System.currentTimeMillis()
        Logger.e(TAG, "ParseTime = ${endTime - startTime}")
        // extInfo points to the same pageInfo object, and parseExtInfo binds it to SparkDesc.
        newObj["extInfo"] = oldPageInfo
        return newObj
    }


    /**
     * Merges the fields of content into the entry itself; for example, {content:{a:1}} becomes
     * {a:1, tItemType:"a"}. It is stored only when a template registered bizItemType
     * "oneSearchDirect".
     */
    private fun parseOneSearchDirect(key: String, value: Any, newMods: JSONObject, newTagsMap: MutableMap<String, String>) {
        if (value !is JSONObject) return
        val content = value.remove("content")
        (content as? JSONObject)?.let {
            value.putAll(it)
        }
        val tType = newTagsMap["oneSearchDirect"]
        if (tType != null) {
            value.put("tItemType", tType)
            newMods[key] = value
        }
    }

    /**
     * Renames attribute fields. For example, {attributeId:5, attributeValues:[{attributeValueId:7,
     * attributeValueName:"Red"}]} becomes {id:5, selected:"true", selectedAttValues:[{id:7,
     * name:"Red"}]}, and the array moves to "resource". Without content, the entry is stored with
     * no resource or type.
     */
    private fun parseFilteredAttrs(key: String, value: Any, newMods: JSONObject) {
        if (value is JSONObject) {
            val content = value.remove("content")
            if (content != null) {
                // 是一个数组
                if (content is JSONArray) {
                    for (c in content) {
                        if (c is JSONObject) {
                            c.remove("attributeId")?.let {
                                c["id"] = it
                            }
                            c.put("selected", "true")
                            val cv = c.remove("attributeValues")
                            if (cv != null && cv is JSONArray) {
                                for (item in cv) {
                                    if (item !is JSONObject) {
                                        continue
                                    }
                                    item.remove("attributeValueId")?.let {
                                        item["id"] = it
                                    }
                                    item.remove("attributeValueName")?.let {
                                        item["name"] = it
                                    }
                                    item.remove("selected")?.let {
                                        item.put("selected", it)
                                    }
                                    item.remove("trace")?.let {
                                        item.put("trace", it)
                                    }
                                }
                                c.put("selectedAttValues", cv)
                            }
                        }
                    }
                }
                value.put("resource", content)
                value.put("type", "filteredAttrsWidget")
                value.put("valueType", "List")

            }
        }
        newMods[key] = value
        Logger.e(TAG, "filteredAttrs=$value")
    }

    /**
     * Entries that are not objects are skipped. All productV3 items share one utLogMap object
     * rather than separate copies.
     */
    private fun parseItemList(value: Any, listItemsArray: JSONArray, utLogMapTrace: JSONObject?) {
        if (value !is JSONObject) {
            return
        }
        val arr = value.getJSONArray("content")
        if (arr != null) {
            for (c in arr) {
                if (c !is JSONObject) {
                    continue
                }
                // 附加数据
                val itemType = c.getString("itemType")
                when (itemType) {
                    "productV3" -> {
                        if (utLogMapTrace != null) {
                            c["descriptionUtLogMap"] = utLogMapTrace
                        }
                    }
                }
                listItemsArray.add(c)
            }
        }
    }

    /**
     * Moves content under resource.tipsBoards. If content is missing, tipsBoards is set to null.
     */
    private fun parseTipsBoard(key: String, value: Any, newMods: JSONObject) {
        if (value !is JSONObject) {
            return
        }
        val content = JSONObject()
        value["resource"] = content
        // 这里需要转换
        content["tipsBoards"] = value.remove("content")
        value["dItemType"] = "nt_tip_board"
        newMods[key] = value
    }

    /**
     * newPageInfo is the response's original pageInfo. filterSelected must be the string "true",
     * so a boolean true yields "false". Without a pageInfo, the sort bar is stored with none of
     * these keys.
     */
    private fun parseSortBar(key: String, value: Any, newMods: JSONObject, newPageInfo: JSONObject?) {
        if (value !is JSONObject) {
            return
        }
        newPageInfo?.let {
            if (it["displayStyle"] == "gallery") {
                value.put(KEY_STYLE, "wf")
            } else {
                value.put(KEY_STYLE, "list")
            }
            if (it["filterSelected"] == "true") {
                value[KEY_FILTERSELECTED] = "true"
            } else {
                value[KEY_FILTERSELECTED] = "false"
            }
            if (it["selectedFilterCount"] != null) {
                value[KEY_SELECTED_COUNT] = it["selectedFilterCount"]
            }
        }
        newMods[key] = value
    }

    // 解析搜索提示
    private fun parseSearchTips(key: String, value: Any, newMods: JSONObject) {
        if (value is JSONObject) {
            val content = value.getJSONObject("content")
            content?.let {
                val tipsType = it.getString("tipsType")
                when (tipsType) {
                    "splcheck_suggest" -> {
                        it.remove("tipsMessage")?.let { tipsMessage ->
                            value["leftText"] = tipsMessage
                        }
                        // The rest of the content fields are merged in; tipsMessage has already
                        // moved to leftText.
                        value.putAll(it)
                        value["tItemType"] = "nt_suggest_bar"
                        newMods[key] = value
                        return@let
                    }

                    "forbidden_keywords" -> {
                        it.remove("tipsMessage")?.let { tipsMessage ->
                            value["tips"] = tipsMessage
                        }
                        value["type"] = "noItemFound"
                        value["guideImageSearch"] = false
                        value["tItemType"] = "nt_listempty"
                        newMods["noItemFound"] = value
                        return@let
                    }

                    "no_items_found" -> {
                        it.remove("tipsMessage")?.let { tipsMessage ->
                            value["tips"] = tipsMessage
                        }
                        value["type"] = "noItemFound"
                        value["guideImageSearch"] = true
                        value["tItemType"] = "nt_listempty"
                        newMods["noItemFound"] = value
                        return@let
                    }

                }
                newMods[key] = value
            }
        }
    }

    /**
     * The extInfo read here is the response's pageInfo, serialized to a string and bound to
     * SparkDesc. A positive pageSize overwrites a static field, so the value carries over to later
     * parses.
     */
    private fun parseExtInfo(result: SrpSearchResult, newObj: JSONObject) {
        val extInfo = newObj.getJSONObject("extInfo")
        val extendObj = JsonUtil.parseObject(extInfo?.toString(), SparkDesc::class.java)
        result.sparkDesc = extendObj
        if (extendObj != null) {
            val pageSize = extendObj.pageSize
            if (pageSize > 0) {
                RetryConfig.DEFAULT_RETRY = pageSize
            }
        }
    }

    /**
     * streamId is only assigned when present, so an earlier value on the result is kept otherwise.
     */
    private fun parseStreamId(result: SrpSearchResult, newObj: JSONObject?) {
        if (newObj != null) {
            val pageInfo = newObj.getJSONObject("pageInfo")
            if (pageInfo != null) {
                val streamId = pageInfo.getString("streamId")
                    if (streamId != null) {
                        result.streamId = streamId
                    }
            }
        }
    }

}
