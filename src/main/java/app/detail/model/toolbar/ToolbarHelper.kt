package app.detail.model.toolbar

import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.welteria.common.uikit.impl.ALKToolBar

/** The detail page's tool bar: a back button, and the product's title and price once loaded. */
class ToolbarHelper(private val toolbar: ALKToolBar, private val floorContainerView: FloorContainerView) {
    init {
        toolbar.addDefaultBackButton()
    }

    /**
     * A null title or price shows as empty text, so the previous value is cleared.
     */
    fun updateHeader(title: String?, price: String?) {
        toolbar.setTitle(title.orEmpty())
        toolbar.setSubTitle(price.orEmpty())
    }
}
