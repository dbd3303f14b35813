/*
 * Shows one sub-category title row by binding the bean's SubCatItem into an inflated
 * HeaderTextBinding. The framework gets instances from the companion creator, which inflates the
 * layout and passes the root view and the list context to WidgetViewHolder. On each bind, onBind
 * hands the item to the binding. If the bean or its item is null, the row keeps whatever it last
 * showed.
 */
package app.search.subcat.cell

import android.app.Activity
import android.view.LayoutInflater
import app.search.databinding.HeaderTextBinding
import com.welteria.module.search.impl.category.sub.cell.SubCatTitleCellBean
import com.welteria.module.search.impl.category.sub.model.SubCatWidgetModelAdapter
import com.taobao.android.searchbaseframe.list.CellFactory
import com.taobao.android.searchbaseframe.list.WidgetViewHolder
import com.taobao.android.searchbaseframe.util.ListStyle
import com.taobao.android.searchbaseframe.widget.IWidgetHolder

class SubCatTitleCellWidget(
    private val binder: HeaderTextBinding,
    activity: Activity,
    parent: IWidgetHolder,
    style: ListStyle,
    boundWidth: Int,
    model: SubCatWidgetModelAdapter
) : WidgetViewHolder<SubCatTitleCellBean, SubCatWidgetModelAdapter>(
    binder.getRoot(),
    activity,
    parent,
    style,
    boundWidth,
    model
) {
    override fun onBind(position: Int, bean: SubCatTitleCellBean?) {
        bean?.item?.let {
            binder.setItem(it)
        }
    }
    override fun getLogTag(): String = "CategoryItemCellWidget"
    companion object {
        val creator = object : CellFactory.CellWidgetCreator {
            // The layout is inflated with attachToRoot false, so the list adds the view itself.
            // The cast fails with a ClassCastException if the pack carries a model adapter of
            // another type.
            override fun create(pack: CellFactory.CellWidgetParamsPack): WidgetViewHolder<*, *> {
                val context = pack.activity
                val binding = HeaderTextBinding.inflate(LayoutInflater.from(context), pack.viewGroup, false)
                return SubCatTitleCellWidget(
                    binding, context,
                    pack.parent, pack.listStyle, pack.boundWidth, pack.modelAdapter as SubCatWidgetModelAdapter)
            }
        }
    }
}
