/*
 * Turns one JSON cell of type F1_CAT_TYPE into a CategoryCellBean for the search framework.
 * parseBean lets the base parser fill the bean first. It then attaches a CategoryItem built from
 * id, name, the vectorGraph value and the nested trace.all.utLogMap tracking map.
 * CategoryItemCellWidget later loads the vectorGraph value as the cell image.
 */
package search.category.cell

import com.alibaba.fastjson.JSONObject
import com.welteria.module.search.impl.category.main.cell.CategoryCellBean
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser

/**
 * parser for search category cells
 */
class CategoryCellParser : BaseCellParser<CategoryCellBean>() {

    override fun createBean(): CategoryCellBean {
        return CategoryCellBean()
    }

    override fun parseBean(beanObject: JSONObject, result: BaseSearchResult?): CategoryCellBean {
        val bean: CategoryCellBean = super.parseBean(beanObject, result)
        val id = beanObject.getString("id")
        // Without an id the bean is returned with no item; name, appUrl and the ut map may each be
        // null.
        if(id != null){
            val name = beanObject.getString("name")
            val appUrl = beanObject.getString("vectorGraph")
            val utMap = beanObject.getJSONObject("trace")?.getJSONObject("all")?.getJSONObject("utLogMap")
            bean.item = CategoryItem(id, name, appUrl, utMap)
        }
        return bean
    }

    override fun getBeanClass(): Class<CategoryCellBean> {
        return CategoryCellBean::class.java
    }

    override fun getTypeName(): String {
        return "F1_CAT_TYPE"
    }
}
