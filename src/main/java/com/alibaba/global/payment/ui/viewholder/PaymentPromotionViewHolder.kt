/*
 * Renders a promotion floor: a title with an icon, followed by one PaymentPromotionItemLayout per
 * promotion item. PromotionParser matches native$promotion components, and PromotionViewModel
 * parses their fields JSON into a Promotion. Item sizes depend on the list's measured width, which
 * is only known after layout. The holder therefore stores that width in viewWidth from a one-shot
 * global layout listener, and calls applyItemSizes both there and at the end of every bind.
 * Whichever of the two runs last sets each item to the full list width and a height of 24% of that
 * width.
 */
package com.alibaba.global.payment.ui.viewholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.global.payment.sdk.floorcontainer.UltronParser
import com.alibaba.global.payment.sdk.viewholder.base.GBPaymentFloorViewHolder
import com.alibaba.global.payment.ui.pojo.Promotion
import com.alibaba.global.payment.ui.widgets.PaymentPromotionItemLayout
import com.taobao.android.ultron.common.model.IDMComponent

import app.payment.floor.model.base.BaseFloorComponent
import app.payment.request.DisplayUtils
import app.payment.request.ValidationHelper
import app.bridge.ImageLoaderHolder
import app.feature.config.ViewHolderCreator
import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds
import floor.parse.UltronFloorViewModel

class PaymentPromotionViewHolder(itemView: View) :
    GBPaymentFloorViewHolder<PaymentPromotionViewHolder.PromotionViewModel>(
        itemView
    ) {

    private val titleIcon: ImageView = itemView.findViewById(ViewIds.riv_title_icon)
    private val titleText: TextView = itemView.findViewById(ViewIds.tv_title)
    private val promotionList: LinearLayout = itemView.findViewById(ViewIds.ll_promotion_list)

    init {
        // The listener removes itself on its first callback, so the width is captured from the
        // first layout only. Later changes to the list width do not update viewWidth.
        promotionList.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                promotionList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // viewWidth stays 0 until this runs. Items bound before the first layout are added
                // unsized and are sized by the applyItemSizes call here.
                viewWidth = promotionList.width
                applyItemSizes()
            }
        })
    }

    /**
     * This initializer runs after init has registered the listener. The callback only fires on a
     * later layout pass, so this 0 never overwrites a captured width.
     */
    var viewWidth: Int = 0

    /**
     * A null or empty URL is passed to the loader as null, so an empty string never reaches it. A
     * null imageView does nothing.
     */
    fun loadTitleIcon(drawableUrl: String?, imageView: ImageView?) {
        if (imageView != null) {
            if (TextUtils.isEmpty(drawableUrl)) {
                ImageLoaderHolder.imageLoader?.displayImage(imageView, null)
            } else {
                ImageLoaderHolder.imageLoader?.displayImage(imageView, drawableUrl)
            }
        }
    }

    override fun bindViewModel(viewModel: PromotionViewModel) {
        if (viewModel.promotion == null) {
            titleIcon.visibility = View.GONE
            titleText.visibility = View.GONE
            promotionList.removeAllViews()
            promotionList.visibility = View.GONE
        } else {
            titleIcon.visibility = View.VISIBLE
            titleText.visibility = View.VISIBLE
            // Both branches clear the list, so a recycled holder never keeps items from the
            // previous model.
            promotionList.removeAllViews()
            promotionList.visibility = View.VISIBLE
            titleText.text = viewModel.promotion?.title
            loadTitleIcon(viewModel.promotion?.titleIcon, titleIcon)

            viewModel.promotion?.itemList?.forEach {
                val layout = PaymentPromotionItemLayout(itemView.context)
                layout.setData(it)
                // This passes 0 when the list has not been laid out yet. applyItemSizes sets the
                // real width once it is known.
                layout.setMyViewWidth(viewWidth)
                promotionList.addView(
                    layout, ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.MATCH_PARENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT
                    ).apply {
                        // Every item, including the first, gets a 12dp top margin, converted to
                        // pixels for the current screen density.
                        topMargin = DisplayUtils.dp2px(itemView.context, 12f)
                    }
                )
            }
            // When the width is already known, the items are resized at once. Otherwise this call
            // returns early and the layout listener does the sizing.
            applyItemSizes()
        }
    }

    private fun applyItemSizes() {
        // This guards against the state before layout and against a list measured at zero width.
        if (viewWidth <= 0) {
            return
        }
        val itemW: Int = viewWidth
        // item height is 24% of the list width, rounded
        val itemH: Int = (0.24f * itemW + 0.5f).toInt()
        val childCount = promotionList.childCount
        if (childCount <= 0) {
            return
        }
        for (i in 0 until childCount) {
            val view = promotionList.getChildAt(i)
            // Only PaymentPromotionItemLayout children are resized; any other child keeps its
            // params.
            if (view is PaymentPromotionItemLayout) {
                // These are the MarginLayoutParams created in bindViewModel, so changing width and
                // height keeps the 12dp top margin. Reassigning them makes the view lay out again.
                val lp: ViewGroup.LayoutParams = view.layoutParams
                lp.width = itemW
                lp.height = itemH
                view.layoutParams = lp
                view.setMyViewWidth(viewWidth)
            }
        }
    }

    class PromotionViewHolderFactory : ViewHolderCreator<PaymentPromotionViewHolder> {
        override fun create(parent: ViewGroup): PaymentPromotionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                LayoutRes2.payment_promotion_viewholder,
                parent,
                false
            )
            return PaymentPromotionViewHolder(view)
        }
    }

    class PromotionViewModel(component: IDMComponent, floorName: String) :
        BaseFloorComponent(component, floorName) {
        /**
         * This is null on any parse failure, and bindViewModel then hides the title, the icon and
         * the list.
         */
        var promotion: Promotion? = try {
            JSON.parseObject(component.fields.toString(), Promotion::class.java)
        } catch (t: Throwable) {
            null
        }
    }

    class PromotionParser : UltronParser.ComponentParser {
        override fun parse(component: IDMComponent): UltronFloorViewModel? {
            if (ValidationHelper.isComponentTag("native\$promotion", component)) {
                return PromotionViewModel(component, "native\$promotion")
            }
            return null
        }
    }
}
