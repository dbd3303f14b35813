package search.category.cell

import com.alibaba.fastjson.JSONObject

/**
 * Parsed category entry; only id is guaranteed, the other fields may be null.
 */
class CategoryItem(val id: String, val name: String?, val appUrl: String?, val trace: JSONObject?)
