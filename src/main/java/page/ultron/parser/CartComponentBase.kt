/*
 * Base for cart floor models: wraps an Ultron component, uses the floor name as its view type, and
 * passes events up a chain of parent dispatchers before handling them itself. Subclasses override
 * the open hooks, while record and rollBack delegate to the wrapped component.
 */
package page.ultron.parser

import com.welteria.module.cylara.engine.data.RenderData
import com.taobao.android.ultron.common.model.IDMComponent
import floor.parse.UltronFloorViewModel
import floor.parse.componentName
import app.route.event.Event

open class CartComponentBase(data: IDMComponent) :
    UltronFloorViewModel(data, data.containerType, componentName(data)), EventDispatcher {

    private var parent: EventDispatcher? = null
    var pageConfig: RenderData.PageConfig? = null
        internal set

    open fun setParent(node: EventDispatcher) {
        parent = node
    }


    var isVisible: Boolean = false
        internal set

    /**
     * The parent sees the event first; handleEvent runs only when no ancestor returns true, so a
     * parent can intercept events meant for its children.
     */
    override fun dispatch(event: Event<*>): Boolean {
        return if (parent?.dispatch(event) == true) {
            true
        } else {
            return handleEvent(event)
        }
    }

    override val viewTypeId: String
        get() = floorName

    open fun handleEvent(event: Event<*>): Boolean {
        return false
    }

    /** In edit mode the floor shows its selection box. */
    open fun setEditMode(editMode: Boolean) {
        isVisible = editMode
    }

    open fun onPrepare() {}

    open fun record() {
        data.record()
    }

    open fun rollBack() {
        data.rollBack()
    }

    open fun onClear() {}

}
