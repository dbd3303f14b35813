/*
 * Builds a full-width gap between sections, in code, with no margins, filled with the divider
 * background color. onBind is empty, so the view never changes with the node.
 */
package com.welteria.module.placeorder.biz.components.divider

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.bralelix.component.pelrito.ext.AEExtNativeViewHolder
import app.placeorder.component.FloorComponent
import app.placeorder.component.FloorNode
import app.placeorder.component.PageComponent
import app.shop.module.placeorder.ui.ColorIds

class DividerSection(openContext: PageComponent) : FloorComponent<FloorNode>(openContext) {
    override fun create(parent: ViewGroup): AEExtNativeViewHolder<FloorNode> {
        val view = View(parent.context)
        view.setBackgroundResource(ColorIds.dividerBackground)
        // Converts 12dp to pixels for the screen density and truncates. For example, density 2.75
        // gives 33px.
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, parent.context.resources.displayMetrics).toInt()
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        return object : AEExtNativeViewHolder<FloorNode>(view) {
            override fun onBind(data: FloorNode?) {
            }
        }
    }
}
