/*
 * Turns the sub-category response into the list structure that the base result adapter parses.
 * parseResult takes the first element of the result array and rebuilds it as mods.listItems plus
 * pageInfo. It then copies pageInfo.streamId into the result and passes the rebuilt object to
 * super.parseResult. Each group adds its first item as a title row, followed by its subCategories
 * as content rows, and the last row is flagged with LAST_ITEM.
 */
package com.welteria.module.search.impl.category.sub.model

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.welteria.module.search.impl.category.sub.cell.SubCatCellBean
import com.welteria.module.search.impl.category.sub.cell.SubCatTitleCellBean
import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResultAdapter
import com.taobao.android.searchbaseframe.net.ResultError
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest

class SubCategoryRequestAdapter(score: SCore, private var api: String, private var version: String, private var alias: String) : BaseSearchResultAdapter<SubCategoryResult>(
    score) {

    override fun createApi(params: MutableMap<String, String>?): MtopNetRequest.Api {
        return MtopNetRequest.Api(api, version, alias)
    }

    /**
     * A null or empty body sets error code 0. A missing or empty result array, or a null first
     * element, sets code 5. Only the first element is read.
     */
    override fun parseResult(result: SubCategoryResult, obj: JSONObject?) {
        if (obj == null || obj.size == 0) {
            result.resultError = ResultError(0, "")
            return
        }
        val dataArray = obj.getJSONArray(RESULT)
        if (dataArray == null || dataArray.isEmpty()) {
            result.resultError = ResultError(5, "")
            return
        }
        val jsonObject = dataArray[0] as JSONObject?
        if (jsonObject == null) {
            result.resultError = ResultError(5, "")
            return
        }
        val converObject: JSONObject = parserToXSearchModel(jsonObject)
        parseStreamId(result, converObject)
        super.parseResult(result, converObject)
    }

    private fun parseStreamId(result: SubCategoryResult, xSearchObj: JSONObject) {
        xSearchObj.getJSONObject(PAGE_INFO)?.apply {
            getString(STEAM_ID)?.let { result.streamId = it }
        }
    }

    /**
     * Builds a new object, so only listItems (under mods) and pageInfo carry over from the input;
     * pageInfo is null when absent.
     */
    private fun parserToXSearchModel(jsonObject: JSONObject): JSONObject {
        var xSearchObj = JSONObject()
        val mods = JSONObject()
        val listItems = jsonObject.getJSONArray(LIST_ITEM)
        val datas = JSONArray()
        parseItemList(listItems, datas)
        mods[DATAS] = datas
        xSearchObj[MODS] = mods
        xSearchObj[PAGE_INFO] = jsonObject.getJSONObject(PAGE_INFO)
        //复制结构构建X搜索动态化结构
        return xSearchObj
    }

    /**
     * Children that are not objects, have no info, or whose first items entry is not an object are
     * skipped. Example: two groups with 2 and 3 subCategories give 7 rows: title, 2 contents,
     * title, 3 contents.
     */
    private fun parseItemList(listItems: Any?, datas: JSONArray) {
        if (listItems !is JSONArray) {
            return
        }
        for (child in listItems) {
            if (child !is JSONObject) {
                continue
            }
            val info = child.getJSONObject(INFO)
            if (info != null) {
                val items = info.getJSONArray(ITEMS)
                if (items != null && items.size > 0) {
                    val telItem = items[0]
                    if (telItem is JSONObject) {
                        val item = telItem
                        datas.add(createTitleItem(item))
                        val subItems = item.getJSONArray(SUB_CAT_ITEMS)
                        subItems?.let { parserItem2List(it, datas) }
                    }
                }
            }
        }
        // Marks only the final row of the whole list, which can be a title when its group has no
        // subCategories.
        if (datas.isNotEmpty()) {
            val last = datas.last()
            if (last is JSONObject) {
                last[LAST] = "1"
            }
        }
    }

    /**
     * Changes and returns the same object, so the group's item, including its subCategories array,
     * becomes the title row.
     */
    private fun createTitleItem(jsonObj: JSONObject): JSONObject {
        jsonObj[tItemType] = SubCatTitleCellBean.typeName
        jsonObj[UIType] = "type_title"
        return jsonObj
    }

    private fun parserItem2List(subItems: JSONArray, datas: JSONArray) {
        for (child in subItems) {
            if (child !is JSONObject) {
                continue
            }
            // Entries are tagged in place and added as they are, so they keep their own fields.
            child[tItemType] = SubCatCellBean.typeName
            child[UIType] = "type_content"
            datas.add(child)
        }
    }

    companion object {

        const val tItemType = "tItemType"

        const val UIType = "UIType"

        const val STEAM_ID = "streamId"

        //输入层协议key
        const val MODS = "mods"

        const val PAGE_INFO = "pageInfo"

        const val LIST_ITEM = "listItems"

        //x_search_root_field
        const val DATAS = "listItems"

        const val INFO = "info"

        const val ITEMS = "items"

        const val SUB_CAT_ITEMS = "subCategories"

        const val RESULT = "result"

        const val LAST = "LAST_ITEM"

    }
}
