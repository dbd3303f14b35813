/*
 * Renders one payment method row: a left icon, an optional right icon, a title and a wrapping row
 * of brand logos, all filled by bind from PaymentMethodItemData. The layout is inflated first so
 * the child-view fields can find their views. All images load through the shared ImageLoaderHolder
 * loader.
 */
package com.alibaba.global.payment.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.global.payment.ui.pojo.PaymentMethodItemData
import com.google.android.flexbox.FlexboxLayout

import app.bridge.ImageLoaderHolder
import app.payment.request.DisplayUtils
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds

import kotlin.jvm.JvmOverloads

class PaymentMethodItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // the child views looked up below come from this layout
        LayoutInflater.from(context).inflate(LayoutRes2.payment_method_item_view, this, true)
    }

    /**
     * Property initializers and init blocks run in declaration order, so these lookups succeed
     * only because the inflating init block sits above them.
     */
    private val iconView = findViewById<ImageView>(ViewIds.iv_pmt_item_one_line_icon)
    private val rightIconView = findViewById<ImageView>(ViewIds.iv_pmt_item_right_icon)
    private val titleView = findViewById<TextView>(ViewIds.tv_pmt_item_one_line_title)

    init {
        val editAction: TextView = findViewById(ViewIds.bt_pmt_item_edit_action)
    }

    private val logoContainer = findViewById<FlexboxLayout>(ViewIds.channel_brand_container)

    fun bind(data: PaymentMethodItemData) {
        // An empty icon hides the view, but a whitespace-only one counts as present here, unlike
        // the right icon, which is checked with isNullOrBlank.
        if (!data.icon.isNullOrEmpty()) {
            iconView.visibility = VISIBLE
            // If no loader is registered, the view is still made visible but no image is loaded.
            ImageLoaderHolder.imageLoader?.displayImage(iconView, data.icon)
        } else {
            iconView.visibility = GONE
        }
        if (!data.rightIcon.isNullOrBlank()) {
            rightIconView.visibility = VISIBLE
            ImageLoaderHolder.imageLoader?.displayImage(rightIconView, data.rightIcon)
        } else {
            rightIconView.visibility = GONE
        }
        titleView.text = data.title

        bindLogos(data.logoList)
    }

    private fun bindLogos(logoList: List<String>?) {
        // Old logos are removed only on this branch; when the list is null or empty the container
        // is just hidden.
        if (logoList?.isNotEmpty() == true) {
            logoContainer.visibility = VISIBLE
            logoContainer.removeAllViews()
            logoList.forEach {
                val imageView = ImageView(context)
                imageView.adjustViewBounds = true
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                // Each logo is 21dp high, with its width following its aspect ratio, and is spaced
                // 8dp on the left and 6dp above so that wrapped lines keep a gap.
                val height = DisplayUtils.dp2px(context, 21f)
                val layoutParam = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
                layoutParam.leftMargin = DisplayUtils.dp2px(context, 8f)
                layoutParam.topMargin = DisplayUtils.dp2px(context, 6f)
                logoContainer.addView(imageView, layoutParam)
                ImageLoaderHolder.imageLoader?.displayImage(imageView, it)
            }
        } else {
            logoContainer.visibility = GONE
        }
    }


}
