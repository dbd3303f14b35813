/*
 * Builds a thin, full-width divider in code without a layout file. Its height and side margins
 * come from dimension resources, and its background from a color resource. onBind is empty, so
 * every instance looks the same whatever node it gets.
 */
package com.welteria.module.placeorder.biz.components.divider

import android.view.View
import android.view.ViewGroup
import com.bralelix.component.pelrito.ext.AEExtNativeViewHolder
import app.placeorder.component.FloorComponent
import app.placeorder.component.FloorNode
import app.placeorder.component.PageComponent
import app.shop.module.placeorder.ui.ColorIds
import app.shop.module.placeorder.ui.DimenIds

class DividerLine(openContext: PageComponent) : FloorComponent<FloorNode>(openContext) {
    override fun create(parent: ViewGroup): AEExtNativeViewHolder<FloorNode> {
        val view = View(parent.context)
        // getDimension returns pixels as a float, and toInt truncates, so 15.75px becomes 15.
        val horizontalMargin = parent.context.resources.getDimension(DimenIds.dividerMargin).toInt()
        val height = view.context.resources.getDimension(DimenIds.dividerHeight).toInt()
        view.setBackgroundResource(ColorIds.dividerBackground)
        val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        params.setMargins(horizontalMargin, 0, horizontalMargin, 0)
        view.layoutParams = params
        return object : AEExtNativeViewHolder<FloorNode>(view) {
            override fun onBind(data: FloorNode?) {

            }
        }
    }
}
