/*
 * View model base for one order-page floor, built from a parsed component. Events try the handler
 * from setDispatchHandler before the node's own handleEvent. Subclasses override collectData,
 * validate and the other hooks. By default the callbacks report success, record and rollBack
 * forward to data, and sameContent returns false.
 */
package app.placeorder.component

import app.route.event.Event
import app.ui.events.EventDispatcher
import app.feature.floor.Floor
import floor.parse.UltronFloorViewModel
import com.welteria.module.placeorder.engine.data.RenderData
import com.taobao.android.ultron.common.model.IDMComponent

open class FloorNode(component: IDMComponent) : UltronFloorViewModel(component), EventDispatcher {
    var pageBg: RenderData.PageConfig? = null
    var pageState: Int? = null

    private var mEventNode: EventDispatcher? = null
    /**
     * Must be assigned before the first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var openContext: PageComponent

    open fun getDispatchHandler(): EventDispatcher? = mEventNode

    open fun setDispatchHandler(node: EventDispatcher) {
        mEventNode = node
    }

    override fun dispatch(event: Event<*>): Boolean {
        // A handler that returns true consumes the event and handleEvent is skipped; a null
        // handler or a false result falls through.
        if (mEventNode?.dispatch(event) == true) return true
        return handleEvent(event)
    }

    open fun collectData(resultAction: (Boolean, Map<String, Any>?) -> Unit) {
        // The default reports success with nothing to add; subclasses override to give real data.
        resultAction.invoke(true, null)
    }

    open fun onClear() {
    }

    open fun onPrepare() {

    }

    open fun record() {
        this.data.record()
    }

    open fun rollBack() {
        this.data.rollBack()
    }

    open fun handleEvent(event: Event<*>): Boolean {
        return false
    }

    open fun validate(resultAction: (Boolean, Any?) -> Unit) {
        resultAction.invoke(true, null)
    }

    override fun sameContent(other: Floor): Boolean {
        return false
    }
}
