package app.placeorder.repository

import android.content.Context
import app.placeorder.component.ComponentParser
import app.placeorder.component.FloorNode
import com.welteria.module.placeorder.engine.data.CheckoutData
import com.welteria.module.placeorder.engine.data.RenderData
import com.welteria.module.placeorder.engine.data.RenderRequestParam
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext
import floor.parse.ResponseParser
import floor.parse.UltronFloorViewModel
import io.reactivex.Observable

abstract class BaseRenderer(mContext: Context) {
    val context: Context = mContext
    /**
     * One DMContext is shared by the parser engine; subclasses see the same instance through
     * dmContext.
     */
    val dmContext: DMContext = DMContext(true, mContext)
    val engine: ResponseParser = ResponseParser(dmContext)
    private val componentFilter: ComponentFilterListener = ComponentFilterListener()
    var requestParam: RenderRequestParam? = null

    init {
        // The filter is registered first, so it is in place before any parser added through
        // addParser.
        engine.addParser(componentFilter)
    }

    /**
     * Observable wraps the async result; subclasses decide how the first render is loaded.
     */
    abstract fun loadRender(): Observable<RenderData>

    abstract fun checkout(node: FloorNode, rsp: Map<String, Any>?): Observable<CheckoutData>

    abstract fun render(node: FloorNode): Observable<RenderData>

    fun addParser(parser: ComponentParser) {
        this.engine.addParser(parser)
    }

    // Only components rendered natively or by PelriTo become floor nodes
    internal class ComponentFilterListener : ResponseParser.BaseParser() {
        /**
         * Returning null rather than an empty list leaves the component to other parsers or drops
         * it; only "native" and "pelrito" containers yield a single FloorNode.
         */
        override fun parseList(component: IDMComponent): List<UltronFloorViewModel>? {
            when(component.containerType) {
                "native", "pelrito" -> {
                    return listOf(FloorNode(component))
                }
                else -> return null
            }
        }
    }
}
