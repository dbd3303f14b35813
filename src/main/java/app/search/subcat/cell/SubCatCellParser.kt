package app.search.subcat.cell

import com.alibaba.fastjson.JSONObject
import com.welteria.module.search.impl.category.sub.cell.SubCatCellBean
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser

/**
 * parser for search sub category cells
 */
class SubCatCellParser : BaseCellParser<SubCatCellBean>() {

    override fun createBean(): SubCatCellBean {
        return SubCatCellBean()
    }

    override fun parseBean(beanObject: JSONObject, result: BaseSearchResult?): SubCatCellBean {
        val bean: SubCatCellBean = super.parseBean(beanObject, result)
        // Entries without an id are returned without an item.
        val id = beanObject.getString("id") ?: return bean
        // name, appUrl and UIType are typed non-null, so an entry that has an id but lacks any of
        // them is also returned without an item.
        val name: String = beanObject.getString("name") ?: return bean
        val appUrl: String = beanObject.getString("appUrl") ?: return bean
        val itemType: String = beanObject.getString("UIType") ?: return bean
        val utMap = beanObject.getJSONObject("trace")
            ?.getJSONObject("all")
            ?.getJSONObject("utLogMap")
        bean.item = SubCatItem(id, name, appUrl, itemType, utMap)
        // Only the presence of the key counts, not its value; that entry is kept but hidden.
        if (beanObject.containsKey("LAST_ITEM")) {
            bean.item?.visible = false
        }
        return bean
    }

    override fun getBeanClass(): Class<SubCatCellBean> {
        return SubCatCellBean::class.java
    }

    override fun getTypeName(): String {
        // This type name must match the cell type sent by the server for this parser to be chosen.
        return "F1_SUB_CAT_TYPE_CONTENT"
    }
}
