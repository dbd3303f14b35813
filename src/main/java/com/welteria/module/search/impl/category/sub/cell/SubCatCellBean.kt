/*
 * Cell bean for one content row of the sub-category list; its typeName is the tItemType value the
 * request adapter writes on each sub-category entry.
 */
package com.welteria.module.search.impl.category.sub.cell

import app.search.subcat.cell.SubCatItem
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean

class SubCatCellBean : BaseCellBean() {
    var item: SubCatItem? = null

    companion object {
        const val typeName = "F1_SUB_CAT_TYPE_CONTENT"
    }

    /**
     * Empty map when item is null; otherwise both keys are set, and a missing trace or value
     * becomes an empty string.
     */
    fun getUtMap(): Map<String, String> {
        val map = HashMap<String, String>()
        item?.let {
            map["object_id"] = it.trace?.getString("x_object_id").orEmpty()
            map["object_type"] = it.trace?.getString("x_object_type").orEmpty()
        }
        return map
    }
}
