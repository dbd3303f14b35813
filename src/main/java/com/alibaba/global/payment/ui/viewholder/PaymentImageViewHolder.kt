/*
 * Turns a "native$image" Ultron component into a floor that shows one image. ImageComponentParser
 * matches the tag and wraps the component in ImageViewModel, which parses the component's fields
 * into ImageData once, at construction. ImageViewHolderCreator inflates the item layout, and
 * bindViewModel applies the height, URL and alignment from that data to the views. A view model
 * whose fields failed to parse carries null data, so binding it does nothing.
 */
package com.alibaba.global.payment.ui.viewholder

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.feature.config.ViewHolderCreator
import floor.parse.UltronFloorViewModel
import app.payment.floor.model.base.BaseFloorComponent
import app.bridge.ImageLoaderHolder
import app.payment.request.DisplayUtils
import app.payment.request.ValidationHelper
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pojo.ImageData
import com.taobao.android.ultron.common.model.IDMComponent

class PaymentImageViewHolder(itemView: View) :
    GBPaymentFloorViewHolder<PaymentImageViewHolder.ImageViewModel>(itemView) {
    class ImageComponentParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            // The backslash stops Kotlin from reading $image as a template, so the tag and the
            // floor name are the literal text native$image. A component with any other tag yields
            // null.
            return if (ValidationHelper.isComponentTag("native\$image", component)) {
                ImageViewModel(component, "native\$image")
            } else null
        }
    }

    class ImageViewHolderCreator : ViewHolderCreator<PaymentImageViewHolder> {
        override fun create(parent: ViewGroup): PaymentImageViewHolder {
            return PaymentImageViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutRes2.payment_image_item, parent, false)
            )
        }
    }

    class ImageViewModel(component: IDMComponent, floorName: String) :
        BaseFloorComponent(component, floorName) {
        val imageData: ImageData?

        init {
            // Malformed fields leave the image data empty
            imageData = try {
                // The fields are turned into a JSON string and read back as ImageData. Any throw
                // during this is caught below.
                JSON.parseObject(component.fields.toString(), ImageData::class.java)
            } catch (ignored: Throwable) {
                null
            }
        }
    }

    var imageView: ImageView = itemView.findViewById(ViewIds.iv_image)
    var imageContainer: LinearLayout = itemView.findViewById(ViewIds.linearLayout)
    override fun bindViewModel(viewModel: ImageViewModel) {
        val data = viewModel.imageData
        if (data != null) {
            // Only positive heights are applied. A height of 0 or less keeps the layout's own
            // height, while 48 becomes DisplayUtils.dp2px(context, 48f) pixels. Assigning
            // layoutParams back is what makes the view lay out again with the new height.
            if (data.imageHeight > 0) {
                val layoutParams = imageView.layoutParams
                if (layoutParams != null) {
                    layoutParams.height = DisplayUtils.dp2px(itemView.context, data.imageHeight.toFloat())
                    imageView.layoutParams = layoutParams
                }
            }
            // An empty or null URL skips loading. Nothing loads either when ImageLoaderHolder has
            // no loader, and in both cases the view keeps whatever it showed before.
            if (!TextUtils.isEmpty(data.imageUrl)) {
                ImageLoaderHolder.imageLoader?.displayImage(imageView, data.imageUrl)
            }

            // Only these three values change gravity. Any other value, such as "top" or null,
            // leaves the container's current gravity as it is.
            when (data.imageAlignment) {
                "left" -> imageContainer.gravity = Gravity.START
                "center" -> imageContainer.gravity = Gravity.CENTER
                "right" -> imageContainer.gravity = Gravity.END
            }
        }
    }
}
