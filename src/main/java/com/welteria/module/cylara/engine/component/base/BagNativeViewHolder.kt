/*
 * A base list holder that reports its bound component to a tracker whenever the item view becomes
 * visible or hidden. onBind records the component and its modifiedCount, and it skips rebinding
 * when the same instance arrives with an unchanged count.
 */
package com.welteria.module.cylara.engine.component.base

import android.graphics.Rect
import android.view.View
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.taobao.android.ultron.common.model.IDMComponent
import page.host.PageContext
import page.ultron.parser.CartComponentBase
import page.tracking.callback.PageTrackListener

open  class BagNativeViewHolder<T : CartComponentBase>(
    itemView: View,
    private val openContext: PageContext,
    val tracker: PageTrackListener,
    requireVisibleRect: Boolean = false

) : ViewHolderFactory.Holder<T>(itemView,requireVisibleRect) {

    var currentComponent: IDMComponent? = null
    private var lastModifiedCount = -1

    override fun onVisibleChanged(attached: Boolean, visibleRect: Rect?) {
        super.onVisibleChanged(attached, visibleRect)
        if (attached) reportVisible() else reportHidden()
    }

    fun isComponentUnchanged(component: IDMComponent?): Boolean {
        // Compares references, not equality, so an equal copy counts as changed. The same instance
        // with a different modifiedCount also counts as changed.
        return currentComponent === component && currentComponent?.modifiedCount == lastModifiedCount
    }

    override fun onBind(viewModel: T?) {
        if (isComponentUnchanged(viewModel?.data)) return
        // Null data leaves the previous component and count in place, so later visibility reports
        // still name that earlier component.
        currentComponent = viewModel?.data ?: return
        lastModifiedCount = currentComponent!!.modifiedCount
    }

    open fun reportHidden() {
        // Before any bind, currentComponent is null and the tracker receives null.
        tracker.onComponentChanged(false, currentComponent)
    }

    open fun reportVisible() {
        tracker.onComponentChanged(true, currentComponent)
    }
}
