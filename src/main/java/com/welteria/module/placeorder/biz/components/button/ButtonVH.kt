package com.welteria.module.placeorder.biz.components.button

import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bralelix.component.pelrito.ext.AEExtNativeViewHolder
import app.placeorder.button.ButtonComponent
import app.placeorder.component.CheckoutEvent
import app.placeorder.component.FloorComponent
import app.placeorder.component.PageComponent

/**
 * The place-order button floor: the order total and the button, whose tap sends the CheckoutEvent
 * that the page's view model submits.
 */
class ButtonVH(openContext: PageComponent) : FloorComponent<ButtonComponent>(openContext) {
    /**
     * Built once per holder; onBind only refills the row, so anything that differs per order must
     * be set there.
     */
    override fun create(parent: ViewGroup): AEExtNativeViewHolder<ButtonComponent> {
        val row = LinearLayout(parent.context)
        row.gravity = Gravity.CENTER_VERTICAL
        row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val total = TextView(parent.context)
        // Zero width with weight 1 gives the total all the width the button leaves.
        row.addView(total, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val button = Button(parent.context)
        row.addView(button)
        return object : AEExtNativeViewHolder<ButtonComponent>(row) {
            override fun onBind(data: ButtonComponent?) {
                // A null component leaves the previous texts and listener in place.
                data ?: return
                // Nulls are dropped before joining: title "Total" and content "US $12.00" give
                // "Total US $12.00"; both missing give "".
                total.text = listOfNotNull(data.totalAmount?.title?.title, data.totalAmount?.content?.content).joinToString(" ")
                button.text = data.buttonText
                // Set again on every bind so a reused row dispatches for the component it now
                // shows.
                button.setOnClickListener { data.dispatch(CheckoutEvent(data)) }
            }
        }
    }
}
