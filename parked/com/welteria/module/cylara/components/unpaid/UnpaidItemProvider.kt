/*
 * Binds one unpaid-order record into a card: an optional left image and title, up to four product
 * thumbnails, order text, a countdown, an action button and an amount. The nested view holder does
 * all the work in onBind, after the base bind runs. Each optional field switches its view between
 * VISIBLE and GONE, so a recycled holder keeps no stale content. Thumbnails are inflated fresh on
 * every bind into a container and sized from the screen width. When there are more than four tags,
 * the fourth thumbnail carries a count overlay. Views are found through findViewById at each use,
 * and no references are cached.
 */
package com.welteria.module.cylara.components.unpaid

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.alibaba.felin.core.countdown.RichFloorCountDownView
import com.bralelix.framework.widget.ForegroundRemoteImageView
import com.welteria.module.cylara.R
import cart.floor.CartFloorData
import com.welteria.module.cylara.engine.component.base.BagNativeViewHolder

/**
 * Serves only as the enclosing scope for the nested view holder and declares nothing else.
 */
class UnpaidItemProvider {
    /**
     * Binding depends on itemView containing every id looked up below; a missing id makes
     * findViewById return null, and the first property access on it then throws.
     */
    class UnpaidItemViewHolder protected constructor() :
        BagNativeViewHolder<CartFloorData>(null, null, null, false) {
        /**
         * A null model leaves every view as the previous bind left it, because the whole body runs
         * inside the let block after the base bind.
         */
        override fun onBind(viewModel: CartFloorData?) {
            super.onBind(viewModel)
            viewModel?.let {

                // A non-blank title is passed to j on the left image and makes that image visible;
                // a null, empty or whitespace title hides it.
                if (!it.title.isNullOrBlank()){
                    itemView.findViewById<RemoteImageView>(R.id.riv_left_img).visibility = View.VISIBLE
                    itemView.findViewById<RemoteImageView>(R.id.riv_left_img).j(it.title)
                }else{
                    itemView.findViewById<RemoteImageView>(R.id.riv_left_img).visibility = View.GONE
                }

                // The same blank test applies to subtitle, which fills the left title text or
                // hides it.
                if (!it.subtitle.isNullOrBlank()){
                    itemView.findViewById<TextView>(R.id.tv_left_title).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_left_title).text = it.subtitle
                }else{
                    itemView.findViewById<TextView>(R.id.tv_left_title).visibility = View.GONE
                }

                // The full tag count drives the layout even though at most four images are added;
                // it sets the overflow number and the gap count.
                val totalSize = it.tags.size
                // Each bind clears the container and then appends new image views, so rebinding a
                // recycled holder shows only this item's images.
                itemView.findViewById<LinearLayout>(R.id.view_unpaid_item_pic_container).removeAllViews()
                // Indices 4 and beyond return only from this lambda, so iteration continues over
                // the rest of the list but adds no views for them.
                it.tags.forEachIndexed { index, url ->
                    if (index>3){
                        return@forEachIndexed
                    }
                    // Passing the container as parent with attachToRoot false inflates against it
                    // without attaching; the view is added at the end of the loop body with its
                    // own margin params.
                    val imageLayout = LayoutInflater.from(itemView.context).inflate(
                        R.layout.layout_unpaid_image_item,
                        itemView.findViewById(R.id.view_unpaid_item_pic_container),
                        false
                    )
                    
                    val productImage = imageLayout.findViewById<ForegroundRemoteImageView>(R.id.product_image)
                    val overlayLayout = imageLayout.findViewById<LinearLayout>(R.id.overlay_layout)
                    val overlayImage = imageLayout.findViewById<TextView>(R.id.overlay_image)
                    val overlayText = imageLayout.findViewById<TextView>(R.id.overlay_text)
                    
                    // 如果总数量大于4，第四张图片显示余量
                    var showOverlay = false
                    // Stays 0 unless the more-than-four case below applies to this index.
                    var overlayCount = 0
                    // With seven tags the fourth image shows an overlay reading "3" plus the
                    // more-items string, since 7 - 4 = 3.
                    if (totalSize > 4 && index == 3) {
                        showOverlay = true
                        overlayCount = totalSize - 4
                    }
                    
                    // 动态设置图片尺寸（3:4比例）
                    val imageContainer = itemView.findViewById<LinearLayout>(R.id.view_unpaid_item_pic_container)
                    // Recomputed for each thumbnail although it depends only on the display; at
                    // density 3, 24dp gives 72px.
                    val edgeMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24f,
                        imageContainer.context.resources.displayMetrics
                    ).toInt()
                    // 计算间距总宽度：如果有多个元素，间距数量 = 元素数量 - 1
                    val itemCount = if (totalSize > 4) 4 else totalSize
                    // The condition is true for any non-empty list, so one item gives 6dp * 0 = 0
                    // and zero items take the else branch.
                    val spaceBetween = if (itemCount >= 1) {
                        val gapDp = 6f
                        val gapPx = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            gapDp,
                            imageContainer.context.resources.displayMetrics
                        ).toInt()
                        // 有 N 个元素时，有 N-1 个间距
                        gapPx * (itemCount - 1)
                    } else {
                        0
                    }
                    
                    // 可用宽度 = 屏幕宽度 - 边距宽度 - 间距总宽度
                    val displayMetrics = imageContainer.context.resources.displayMetrics
                    // Width is measured from the screen, not the container, so it assumes the
                    // container spans the screen less 24dp of total edge margin.
                    val availableWidth = displayMetrics.widthPixels - edgeMargin - spaceBetween
                    // 计算4个图片平分可用宽度
                    val imageWidth = availableWidth / 4
                    // Example on a 1080px screen at density 3: edge 72, four items give three 18px
                    // gaps (54), available 954, width 238, height 316. With two items there is one
                    // gap (18), available 990, width 247; the divisor stays 4, so fewer items
                    // leave part of the row empty.
                    val imageHeight = (imageWidth * 1.33).toInt() // 3:4比例，高度约为宽度的1.33倍
                    
                    // 设置图片宽度
                    val imageLayoutParams = productImage.layoutParams
                    // These are the layout params already on the inflated image, so the size
                    // change applies without calling setLayoutParams.
                    imageLayoutParams.width = imageWidth
                    // Both sizes are set on the product image itself, not on the inflated root,
                    // which keeps WRAP_CONTENT from the params added later.
                    imageLayoutParams.height = imageHeight
                    
                    // 加载图片
                    productImage.load(url)
                    
                    // 设置覆盖层
                    if (showOverlay) {
                        overlayLayout.visibility = View.VISIBLE
                        overlayImage.visibility = View.VISIBLE
                        overlayText.visibility = View.VISIBLE
                        // The count goes into overlayImage; overlayText is made visible but keeps
                        // whatever text the inflated layout gives it.
                        overlayImage.text = "$overlayCount ${itemView.context.getString(R.string.more_items)}"
                        
                        // 设置图片前景
                        productImage.setForeground(R.drawable.background_drawable)
                    } else {
                        // These views are hidden explicitly, since the inflated layout's own
                        // visibility values are not relied on.
                        overlayLayout.visibility = View.GONE
                        overlayImage.visibility = View.GONE
                        overlayText.visibility = View.GONE
                    }
                    
                    // 计算margin：除最后一张外，每张图片右侧设置6dp的gap
                    val marginRight = if (showOverlay) {
                        // 如果有overlay，总共显示4张图片
                        if (index < 3) { // 第1-3张（索引0-2）设置margin
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                6f, // gap尺寸，6dp
                                imageContainer.context.resources.displayMetrics
                            ).toInt()
                        } else { // 第4张（索引3，最后一张）不设置margin
                            0
                        }
                    } else if (totalSize > 1) {
                        // 如果没有overlay，处理totalSize个元素
                        if (index < totalSize - 1) { // 除了最后一张（索引totalSize-1），其他都设置margin
                            // With five tags, indices 0 to 2 land here and get 6dp because each is
                            // below 4, while index 3 takes the overlay branch and gets 0; with
                            // three tags, indices 0 and 1 get 6dp and index 2 gets 0.
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                6f, // gap尺寸，6dp
                                imageContainer.context.resources.displayMetrics
                            ).toInt()
                        } else { // 最后一张（索引totalSize-1）不设置margin
                            0
                        }
                    } else {
                        // A single tag gets no right margin, matching the zero gap counted for one
                        // item in the width calculation.
                        0
                    }
                    
                    // 设置布局参数
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Only the right margin is set; together with the gap count above, the
                        // four widths plus gaps fill the available width.
                        setMargins(0, 0, marginRight, 0)
                    }
                    
                    // Each view is appended after the previous one, so thumbnails appear in tag
                    // order.
                    itemView.findViewById<LinearLayout>(R.id.view_unpaid_item_pic_container).addView(imageLayout, layoutParams)
                }

                if (!it.icon.isNullOrBlank()){
                    // The icon string is shown as text in the order-id view, and a blank value
                    // hides that view.
                    itemView.findViewById<TextView>(R.id.tv_unpaid_order_id).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_unpaid_order_id).text = it.icon
                }else{
                    itemView.findViewById<TextView>(R.id.tv_unpaid_order_id).visibility = View.GONE
                }
                val countdownData = it.updateTime
                // Hidden first so a recycled view shows the countdown only when this item has a
                // positive value.
                itemView.findViewById<RichFloorCountDownView>(R.id.view_count_down).visibility = View.GONE
                // Inside this block it is the countdown value, shadowing the item; a null, zero or
                // negative value leaves the view hidden, and only a positive one is passed to g.
                countdownData?.let {
                    if (it>0){
                        itemView.findViewById<RichFloorCountDownView>(R.id.view_count_down).visibility = View.VISIBLE
                        itemView.findViewById<RichFloorCountDownView>(R.id.view_count_down).g(it)
                    }
                }
                
                // A blank action hides the button entirely, so it never shows with empty text.
                if (!it.action.isNullOrBlank()){
                    itemView.findViewById<TextView>(R.id.bt_continue_to_pay).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.bt_continue_to_pay).text = it.action
                    itemView.findViewById<TextView>(R.id.bt_continue_to_pay).setOnClickListener { view ->
                        // 点击时不做任何处理
                    }
                }else{
                    itemView.findViewById<TextView>(R.id.bt_continue_to_pay).visibility = View.GONE
                }
                

                // The badge fills the amount view; as with the other text fields, a blank value
                // hides the view rather than showing empty text.
                if (!it.badge.isNullOrBlank()){
                    itemView.findViewById<TextView>(R.id.tv_pay_amount).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_pay_amount).text = it.badge
                }else{
                    itemView.findViewById<TextView>(R.id.tv_pay_amount).visibility = View.GONE
                }
            }
        }
        
    }

}
