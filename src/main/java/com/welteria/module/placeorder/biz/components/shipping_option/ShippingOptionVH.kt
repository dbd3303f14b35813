/*
 * Renders a shipping option floor of the order page. create inflates the shippingOption layout
 * once per holder, and each onBind hands the holder's view and its DeliveryComponent to bindView.
 * bindView then passes freight cost, display name and delivery date text to three TextViews
 * through PriceStyler.setTextOrHide.
 */
package com.welteria.module.placeorder.biz.components.shipping_option

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bralelix.component.pelrito.ext.AEExtNativeViewHolder
import app.placeorder.component.FloorComponent
import app.placeorder.component.PageComponent
import app.placeorder.delivery.DeliveryComponent
import app.ui.ids.ItemIds
import app.ui.ids.LayoutIds
import app.ui.state2.PriceStyler

/**
 * desc:货品出库方式
 */
class ShippingOptionVH(openContext: PageComponent) :
    FloorComponent<DeliveryComponent>(openContext) {
    private lateinit var mContext: Context
    fun bindView(view: View, viewModel: DeliveryComponent?) {
        val tvCost = view.findViewById<TextView>(ItemIds.tvOrderShippingDeliveryCost)
        val tvDate = view.findViewById<TextView>(ItemIds.tvOrderShippingDeliveryDate)
        val tvBrand = view.findViewById<TextView>(ItemIds.tvOrderShippingDeliveryBrand)
        // When the component or its deliveryInfo is null, nothing is written, so a reused view
        // keeps whatever text an earlier bind left in these TextViews.
        viewModel?.deliveryInfo?.let {
            PriceStyler.setTextOrHide(tvCost, it.freightCost)
            PriceStyler.setTextOrHide(tvBrand, it.displayName)
            PriceStyler.setTextOrHide(tvDate, it.deliveryDateText)
        }
    }

    override fun create(parent: ViewGroup): AEExtNativeViewHolder<DeliveryComponent> {
        // Stored for the holder's lifetime; create must run before anything reads mContext.
        this.mContext = parent.context
        val view =
            LayoutInflater.from(mContext).inflate(LayoutIds.shippingOption, parent, false)
        return object : AEExtNativeViewHolder<DeliveryComponent>(view) {
            override fun onBind(data: DeliveryComponent?) {
                bindView(view, data)
            }
        }
    }
}
