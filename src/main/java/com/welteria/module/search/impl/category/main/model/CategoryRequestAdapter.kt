/*
 * Reshapes the category API response into the model the base result adapter parses. parseResult
 * takes the first element of the "result" array, and parserToXSearchModel rebuilds it as
 * mods.listItems plus pageInfo, tagging each category object with a tItemType. parseStreamId then
 * copies pageInfo.streamId onto the CategoryResult before super.parseResult reads the rebuilt
 * model. A missing or empty response sets a ResultError instead.
 */
package com.welteria.module.search.impl.category.main.model

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResultAdapter
import com.taobao.android.searchbaseframe.net.ResultError
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest

class CategoryRequestAdapter(score: SCore, api: String, version: String, alias: String) :
  BaseSearchResultAdapter<CategoryResult>(score) {
  private var api: String = api
  private var version: String = version
  private var alias: String = alias
  /**
   * A non-object itemList or a missing categories array adds nothing, and non-object entries are
   * skipped, so ["a", {...}] yields one item; kept objects are modified in place.
   */
  private fun parseItemList(itemList: Any?, listItemsArray: JSONArray) {
    if (itemList is JSONObject) {
      val mCategoryItems = itemList.getJSONArray(CAT_ITEMS)
      if (mCategoryItems != null) {
        for (item in mCategoryItems) {
          if (item !is JSONObject) {
            continue
          } else {
            item["tItemType"] = "F1_CAT_TYPE"
            listItemsArray.add(item)
          }
        }
      }
    }
  }

  /**
   * An absent pageInfo or streamId leaves result.streamId unchanged.
   */
  private fun parseStreamId(result: CategoryResult, resultDataObject: JSONObject) {
    val pageInfo = resultDataObject.getJSONObject(PAGE_INFO)
    if (pageInfo != null) {
      pageInfo.getString(STEAM_ID)?.let {
        result.streamId = it
      }
    }
  }

  private fun parserToXSearchModel(jsonObject: JSONObject): JSONObject {
    val searchModel = JSONObject()
    val mods = JSONObject()
    // 从jsonObject中解析categoryTab
    val categoryTab = jsonObject.getJSONObject(CAT_TAB)
    val listItems = JSONArray()
    parseItemList(categoryTab, listItems)
    mods[LIST_ITEM] = listItems
    searchModel[MODS] = mods
    // stream id
    searchModel[PAGE_INFO] = jsonObject.getJSONObject(PAGE_INFO)
    return searchModel
  }

  /**
   * The request map is not used; the API is the triple fixed at construction.
   */
  override fun createApi(param: MutableMap<String, String>?): MtopNetRequest.Api {
    return MtopNetRequest.Api(api, version, alias)
  }

  override fun parseResult(result: CategoryResult, jsonObject: JSONObject?) {
    // A null or empty response sets error code 0 and stops before any parsing.
    if (jsonObject == null || jsonObject.size === 0) {
      result.setResultError(ResultError(0, ""))
      return
    }
    val dataArray = jsonObject.getJSONArray("result")
    // Only the first element of "result" is used; an absent or empty array, or a null first
    // element, sets error code 5.
    if (dataArray != null && dataArray is JSONArray && dataArray.size > 0) {
      val dataObject = dataArray.get(0) as JSONObject?
      if (dataObject != null) {
        val searchModel = parserToXSearchModel(dataObject)
        // The stream id is copied before super.parseResult so it is on the result along with the
        // parsed list.
        parseStreamId(result, searchModel)
        super.parseResult(result, searchModel)
      } else {
        result.setResultError(ResultError(5, ""))
      }
    } else {
      result.setResultError(ResultError(5, ""))
    }
  }

  companion object {
    const val LIST_ITEM = "listItems"
    const val CAT_ITEMS = "categories"
    const val STEAM_ID = "streamId"
    const val MODS = "mods"
    const val PAGE_INFO = "pageInfo"
    const val CAT_TAB = "categoryTab"
  }
}
