/*
 * Turns one JSON cell object into a SubCatTitleCellBean that carries a SubCatItem, building on the
 * bean that the base parser returns. The framework picks this parser by the type name and the bean
 * class it reports, and it calls createBean to get fresh instances.
 */
package app.search.subcat.cell

import com.alibaba.fastjson.JSONObject
import com.welteria.module.search.impl.category.sub.cell.SubCatTitleCellBean
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser

class SubCatTitleCellParser : BaseCellParser<SubCatTitleCellBean>() {

    override fun getTypeName(): String = "F1_SUB_CAT_TYPE_TILE"

    override fun getBeanClass(): Class<SubCatTitleCellBean> = SubCatTitleCellBean::class.java

    override fun createBean(): SubCatTitleCellBean = SubCatTitleCellBean()

    /**
     * An object with no "id" string returns the base bean with item still unset, so the widget's
     * onBind leaves its binding unchanged. A missing name, appUrl or UIType becomes an empty
     * string. The trace stays null when any of trace, all or utLogMap is absent. For example,
     * {"id":"7"} yields an item with id 7, empty text fields and a null trace.
     */
    override fun parseBean(beanObject: JSONObject, result: BaseSearchResult?): SubCatTitleCellBean {
        val bean = super.parseBean(beanObject, result)
        val id = beanObject.getString("id") ?: return bean
        val title = beanObject.getString("name")
        val uiType = beanObject.getString("UIType")
        val appUrl = beanObject.getString("appUrl")
        val trace = beanObject.getJSONObject("trace")
        val all = trace?.getJSONObject("all")
        val utLogMap = all?.getJSONObject("utLogMap")

        val item = SubCatItem(
            id = id,
            name = title ?: "",
            appUrl = appUrl ?: "",
            itemType = uiType ?: "",
            trace = utLogMap
        )

        // Only the presence of the key counts here, so "LAST_ITEM": false also hides the item.
        if (beanObject.containsKey("LAST_ITEM")) {
            item.visible = false
        }
        bean.item = item
        return bean
    }

}
