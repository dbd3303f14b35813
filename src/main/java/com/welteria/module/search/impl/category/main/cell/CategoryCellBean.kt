/*
 * Cell bean holding one category item and exposing its trace ids as a string map.
 */
package com.welteria.module.search.impl.category.main.cell

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean
import search.category.cell.CategoryItem

class CategoryCellBean : BaseCellBean() {

    companion object{
        const val typeName = "F1_CAT_TYPE"
    }

    var item: CategoryItem? = null

    /**
     * Rebuilt on each read: it is empty when item is null, and otherwise holds object_id and
     * object_type from the trace, each falling back to an empty string.
     */
    val utMap: Map<String, String>
        get() {
            val map = HashMap<String, String>()
            if (null != item) {
                val objectId: String = item?.trace?.getString("x_object_id") ?: ""
                map["object_id"] = objectId
                val objectType: String = item?.trace?.getString("x_object_type") ?: ""
                map["object_type"] = objectType
            }
            return map
        }


}
