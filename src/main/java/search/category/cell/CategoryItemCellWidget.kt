/*
 * Renders one top-level category from a CategoryCellBean into an ImageItemBinding cell with an
 * image, and handles clicks on it. The companion creator inflates the binding for the CellFactory.
 * onBind binds the item, flushes the binding and loads item.appUrl, which holds the parser's
 * vectorGraph value, into the image. It then sets a root click listener. The listener reports
 * Select_Category1 against the track of the model's initial data source, then opens the sub
 * category screen for that id and name.
 */
package search.category.cell

import android.app.Activity
import android.view.LayoutInflater
import com.welteria.module.search.impl.category.main.cell.CategoryCellBean
import com.welteria.module.search.impl.category.main.model.CatDataSource
import com.welteria.module.search.impl.category.main.model.CatWidgetModelAdapter
import com.taobao.android.searchbaseframe.list.CellFactory
import com.taobao.android.searchbaseframe.list.WidgetViewHolder
import com.taobao.android.searchbaseframe.util.ListStyle
import com.taobao.android.searchbaseframe.widget.IWidgetHolder
import app.search.databinding.ImageItemBinding
import app.search.nav.SearchNavigator
import app.search.track.TrackingFacade

class CategoryItemCellWidget(
    private val binder: ImageItemBinding,
    activity: Activity,
    parent: IWidgetHolder,
    style: ListStyle,
    boundWidth: Int,
    private val model: CatWidgetModelAdapter
) :
    WidgetViewHolder<CategoryCellBean, CatWidgetModelAdapter>(
        binder.getRoot(),
        activity,
        parent,
        style,
        boundWidth,
        model
    ) {

    override fun onBind(position: Int, bean: CategoryCellBean?) {
        bean?.item?.let { item ->
            binder.setItem(item)
            // Pending bindings run immediately, so the bound values are applied before the image
            // load and listener setup instead of at the next frame.
            binder.executePendingBindings()
            binder.image.load(item.appUrl)
            binder.getRoot().setOnClickListener {
                it?.let {
                    val utMap = mutableMapOf("category1" to item.id).apply {
                        // The bean's ut entries go in after category1, so a category1 key among
                        // them replaces item.id.
                        putAll(bean.utMap)
                    }
                    TrackingFacade.sendEventForPage(
                        track,
                        "Select_Category1",
                        utMap
                    )
                    SearchNavigator.openSubCategory(it.context, item.id, item.name)
                }
            }
        }
    }

    override fun getLogTag(): String {
        return "CategoryItemCellWidget"
    }

    /**
     * Null when the initial data source is null; the cast throws if the data source is some other
     * type.
     */
    private val track
        get() = (model.initDatasource as CatDataSource?)?.track

    companion object {
        val creator: CellFactory.CellWidgetCreator = object : CellFactory.CellWidgetCreator {
            override fun create(pack: CellFactory.CellWidgetParamsPack): WidgetViewHolder<out Any, out Any> {
                val binder =
                    ImageItemBinding.inflate(
                        LayoutInflater.from(pack.activity),
                        pack.viewGroup,
                        false
                    )
                return CategoryItemCellWidget(
                    binder,
                    pack.activity,
                    pack.parent,
                    pack.listStyle,
                    pack.boundWidth,
                    pack.modelAdapter as CatWidgetModelAdapter
                )
            }
        }
    }
}
