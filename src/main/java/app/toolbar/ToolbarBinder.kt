/*
 * Wires a toolbar with back and close buttons and a scroll effect tied to a floor container's
 * list, then lets callers update its title and subtitle.
 */
package app.toolbar

import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.welteria.common.uikit.impl.ALKToolBar

class ToolbarBinder(
    @JvmField val toolbar: ALKToolBar,
    floorContainer: FloorContainerView
) {
    init {
        toolbar.addDefaultBackButton()
        toolbar.addCloseButton()
        toolbar.setupScrollEffect(floorContainer.recyclerView)
    }

    fun updateLabels(title: String?, subtitle: String?) {
        toolbar.setTitleText(title)
        toolbar.setSubtitleText(subtitle)
    }
}
