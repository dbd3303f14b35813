/*
 * Carries one item's selection result plus the select-all flag, and is Java-serializable.
 */
package com.welteria.module.cylara.engine.data

import java.io.Serializable

class MultiSelectData : Serializable {
    // 顶部分栏全选结论
     var selectAllOpt:Boolean = false
    // item选中结论
     var selectedState:Boolean = false
    // 对应itemId
    var selectItemId:String? = null
}
