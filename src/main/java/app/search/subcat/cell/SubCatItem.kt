/*
 * Holds one parsed sub category entry; visible defaults to true.
 */
package app.search.subcat.cell

import com.alibaba.fastjson.JSONObject

class SubCatItem(var id: String, var name: String, var appUrl: String, itemType: String, val trace: JSONObject?) {
    var visible = true
}
