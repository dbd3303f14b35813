/*
 * Renders one sub category entry from a SubCatCellBean into a SuggestItemBinding row and makes the
 * row clickable. The companion creator inflates the binding and builds the holder for the list's
 * CellFactory. onBind then binds the item and reads the parent category id from the model's
 * current data source. It also installs a click listener that first sends a Select_Category2
 * tracking event and then opens the item's appUrl through SearchNavigator.
 */
package app.search.subcat.cell

import android.app.Activity
import android.view.LayoutInflater
import com.welteria.module.search.impl.category.sub.cell.SubCatCellBean
import com.welteria.module.search.impl.category.sub.model.SubCatDataSource
import com.welteria.module.search.impl.category.sub.model.SubCatWidgetModelAdapter
import com.taobao.android.searchbaseframe.list.CellFactory
import com.taobao.android.searchbaseframe.list.WidgetViewHolder
import com.taobao.android.searchbaseframe.util.ListStyle
import com.taobao.android.searchbaseframe.widget.IWidgetHolder
import app.search.databinding.SuggestItemBinding
import app.search.nav.SearchNavigator
import app.search.track.TrackingFacade

class SubCatCellWidget(
    private val binder: SuggestItemBinding,
    activity: Activity,
    parent: IWidgetHolder,
    style: ListStyle,
    boundWidth: Int,
    model: SubCatWidgetModelAdapter,
) : WidgetViewHolder<SubCatCellBean, SubCatWidgetModelAdapter>(
    binder.getRoot(), activity, parent,
    ListStyle.LIST,
    boundWidth,
    model,
) {

    override fun onBind(position: Int, bean: SubCatCellBean?) {
        // Nothing is bound when the bean or its item is null; SubCatCellParser leaves item unset
        // for entries lacking id, name, appUrl or UIType.
        bean?.item?.let { item ->
            binder.setItem(item)
            // category1 falls back to an empty string when the current data source is not a
            // SubCatDataSource.
            var catId = ""
            if (model.currentDatasource is SubCatDataSource) {
                catId =
                    (model.currentDatasource as SubCatDataSource).catId
            }
            binder.container.setOnClickListener { view ->
                val utMap = mutableMapOf("category2" to item.id).apply {
                    put("category1", catId)
                    // The bean's own ut entries are added last, so they override category1 or
                    // category2 when they carry the same keys.
                    putAll(bean.getUtMap())
                }
                TrackingFacade.sendEvent(view.context, "Select_Category2", utMap)
                SearchNavigator.openAppUrl(view.context, item.id, item.name, item.appUrl)
            }
        }
    }

    override fun getLogTag(): String {
        return "CategoryItemCellWidget"
    }

    companion object {
        val creator: CellFactory.CellWidgetCreator = object : CellFactory.CellWidgetCreator {
            override fun create(pack: CellFactory.CellWidgetParamsPack): WidgetViewHolder<out Any, out Any> {
                val binder =
                    SuggestItemBinding.inflate(
                        LayoutInflater.from(pack.activity),
                        pack.viewGroup,
                        false
                    )
                return SubCatCellWidget(
                    binder,
                    pack.activity,
                    pack.parent,
                    pack.listStyle,
                    pack.boundWidth,
                    pack.modelAdapter as SubCatWidgetModelAdapter
                )
            }
        }
    }
}
