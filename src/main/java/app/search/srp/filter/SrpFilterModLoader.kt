/*
 * Builds the search result page's filter module inside a given FrameLayout. createModWidget reads
 * the filter from the data source and points the shared param pack at the container, so views the
 * module adds or removes land there and id lookups stay inside it. It then resolves a template by
 * the filter's type and a module creator from the core's factory. Only when filter, template and
 * creator are all present does it show the container and return a bound widget; otherwise it
 * returns null.
 */
package app.search.srp.filter

import android.view.View
import android.widget.FrameLayout
import com.welteria.module.search.impl.srp.model.SrpSearchDataSource
import com.taobao.android.searchbaseframe.SCore
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget
import com.taobao.android.searchbaseframe.widget.IWidgetHolder
import com.taobao.android.searchbaseframe.widget.ViewSetter

internal class SrpFilterModLoader(val container: FrameLayout,
                                  val dataSource: SrpSearchDataSource,
                                  val createParam: BaseSrpParamPack,
                                  val srpCore: SCore) {

    /**
     * createParam is modified as soon as a filter exists, even when the template or creator turns
     * out to be missing afterwards.
     */
    fun createModWidget(): IMuiseModWidget? {
        val filter = dataSource.getFilter()
        if (filter != null) {
            createParam.container = container
            createParam.setter = object : ViewSetter {
                override fun onAddView(componentView: View) {
                    container.addView(componentView)
                }

                override fun onRemoveView(componentView: View) {
                    container.removeView(componentView)
                }
            }
            createParam.parent = object : IWidgetHolder {
                override fun findView(id: Int): View? {
                    return container.findViewById(id)
                }

                override fun getCore(): SCore {
                    return srpCore
                }
            }

            val template = dataSource.getTemplate(filter.type)
            if (template != null) {
                val modCreator = srpCore.factory().zenvoza.modCreator
                if (modCreator != null) {
                    container.visibility = View.VISIBLE
                    // The dynamic pack wraps createParam, so container, setter and parent must be
                    // set above before this call.
                    val modWidget = modCreator.create(BaseDynModParamPack(createParam, template)) as IMuiseModWidget
                    modWidget.bindWithData(filter)
                    return modWidget
                }
            }
        }
        return null
    }
}
