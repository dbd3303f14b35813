package com.welteria.module.placeorder.biz.components.promo_code

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bralelix.component.pelrito.ext.AEExtNativeViewHolder
import app.placeorder.component.FloorComponent
import app.placeorder.component.PageComponent
import app.placeorder.promo.PromoCodeComponent

/**
 * The promo-code floor: the input and its Apply button, or the applied code with Remove; both go to
 * the component, whose events the page's view model adjusts the order with.
 */
class PromoCodeVH(openContext: PageComponent) : FloorComponent<PromoCodeComponent>(openContext) {
    override fun create(parent: ViewGroup): AEExtNativeViewHolder<PromoCodeComponent> {
        val row = LinearLayout(parent.context)
        row.gravity = Gravity.CENTER_VERTICAL
        row.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val input = EditText(parent.context)
        row.addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val applied = TextView(parent.context)
        // Input and applied text have the same weight, but only one is visible and a GONE view
        // takes no width.
        row.addView(applied, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val button = Button(parent.context)
        row.addView(button)
        return object : AEExtNativeViewHolder<PromoCodeComponent>(row) {
            override fun onBind(data: PromoCodeComponent?) {
                // A null component or promo code leaves the row as it was last bound.
                val promo = data?.promoCode ?: return
                // An empty code counts as none, so the input shows again.
                val hasCode = !promo.promoCode.isNullOrEmpty()
                input.visibility = if (hasCode) View.GONE else View.VISIBLE
                applied.visibility = if (hasCode) View.VISIBLE else View.GONE
                input.hint = promo.defaultText
                applied.text = promo.content
                button.text = promo.btnText
                button.isEnabled = promo.isAvailable
                // The branch is fixed at bind time by hasCode; the rebind after an apply or remove
                // switches it.
                button.setOnClickListener {
                    if (hasCode) {
                        data.remove()
                    } else {
                        // The typed text reaches the component first, so applyCode uses what is in
                        // the box now.
                        data.updateInput(input.text.toString())
                        data.applyCode()
                    }
                }
            }
        }
    }
}
