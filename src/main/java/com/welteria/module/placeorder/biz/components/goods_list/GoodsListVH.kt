/*
 * Renders the order's goods floor from a GoodsListComponent. create inflates the layout, and every
 * bind runs bindGoodsList. It draws the title and view link, up to four product thumbnails with a
 * total-count tile, and then the subtotal and total price. Each step looks up its views by id in
 * the inflated content. Tapping the view link asks the component to show its overview using the
 * content's context as an AppCompatActivity.
 */
package com.welteria.module.placeorder.biz.components.goods_list

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.bralelix.component.pelrito.ext.AEExtNativeViewHolder
import com.welteria.module.placeorder.biz.components.goods_list.data.GoodsList
import app.util.AndroidUtil
import app.placeorder.component.FloorComponent
import app.placeorder.component.PageComponent
import app.placeorder.goodslist.GoodsListComponent
import app.ui.ids.ItemIds
import app.ui.ids.LayoutIds

/**
 * @Description 订单商品 ViewHolder
 **/
class   GoodsListVH(openContext: PageComponent) : FloorComponent<GoodsListComponent>(openContext) {

    /**
     * A null component or null goodsList returns before any view is touched.
     */
    fun bindGoodsList(content: View, component: GoodsListComponent?) {
        component ?: return
        val goodsList = component.goodsList ?: return

        renderTitle(content, goodsList, component)

        renderPictures(content, goodsList)

        renderPrices(content, goodsList)

    }

    /**
     * 渲染图片
     */
    private fun renderPictures(content: View, data: GoodsList) {
         // 图片区域的 右边的padding 都是 50
        if (data.goodsList == null || data.goodsList!!.isEmpty()){
            // With no products, returning here skips both the thumbnail row and the count tile.
            val flPicContainer = content.findViewById<FrameLayout>(ItemIds.flPicContainer)
            flPicContainer.visibility = View.GONE
            return
        }

        // The content's context must be an Activity or the cast throws. The screen width minus
        // 50dp is split into four slots. For example, 1080px at density 3 gives 930, so oneWidth
        // is 232 after integer division.
        val allPicWidth = AndroidUtil.getScreenWidth(content.context as Activity) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, content.resources.displayMetrics).toInt()
        val oneWidth = allPicWidth/4

        // 渲染图片列表，只显示四个
        val picContainer = content.findViewById<LinearLayout>(ItemIds.picContainer)
        // Cleared on every bind so a recycled view does not pile up thumbnails.
        picContainer.removeAllViews()

         // 6 的padding
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, content.resources.displayMetrics).toInt()
        // Only indices 0 to 3 are drawn. The fourth gets no right margin, so the row ends flush.
        data.goodsList?.forEachIndexed { index, product ->
            if (index <= 3) {
                val image = RemoteImageView(content.context)
                image.scaleType = ImageView.ScaleType.FIT_XY
                image.load(product.img)
                val lp = LinearLayout.LayoutParams(oneWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                lp.setMargins(0, 0, if (index == 3) 0 else padding, 0 )
                picContainer.addView(image, lp) ;
            }
        }

        // 渲染 总的数量
        val totalNumContainer = content.findViewById<LinearLayout>(ItemIds.totalNumContainer)
        // With more than four products, the tile takes one slot's width and shows the full count.
        // For example, 7 products show four images and "7".
        if (data.goodsList!!.size > 4){
            totalNumContainer.visibility = View.VISIBLE
            totalNumContainer.layoutParams.width = oneWidth
            val goodsNumText = content.findViewById<TextView>(ItemIds.goodsNumText)
            goodsNumText.text = "${data.goodsList!!.size}"
        }else{
            totalNumContainer.visibility = View.GONE
        }

    }

    /**
     * 渲染价格
     */
    private fun renderPrices(content: View, data: GoodsList) {
        val subTitle = content.findViewById<TextView>(ItemIds.subTitle)
        // A null or blank value hides the line rather than showing empty text. Total price below
        // follows the same rule.
        if (data.subTotal.isNullOrBlank()){
            subTitle.visibility = View.GONE
        }else {
            subTitle.visibility = View.VISIBLE
            subTitle.text = data.subTotal
        }

        // 总价
        val totalPrice = content.findViewById<TextView>(ItemIds.totalPrice)
        if (data.totalAmountText.isNullOrBlank()){
            totalPrice.visibility = View.GONE
        }else {
            totalPrice.visibility = View.VISIBLE
            totalPrice.text = data.totalAmountText
        }
    }

    /**
     * 渲染标题部分
     */
    private fun renderTitle(content: View, data: GoodsList, component: GoodsListComponent) {
        val goodsListTitle = content.findViewById<TextView>(ItemIds.goodsListTitle)
        // The title is set unconditionally, so a null title clears the text but the view stays
        // visible.
        goodsListTitle.text = data.title


        // 查看链接
        val viewText = content.findViewById<TextView>(ItemIds.viewText)
        if (data.viewText.isNullOrBlank()){
            viewText.visibility = View.GONE
        }else{
            viewText.visibility = View.VISIBLE
            viewText.text = data.viewText

            // 点击事件
            viewText.setOnClickListener(GoodsListLinkListener(component, content))
        }
    }

    class GoodsListLinkListener(private val component: GoodsListComponent, private val content: View): View.OnClickListener{

        override fun onClick(v: View?) {
            // The cast throws ClassCastException if the content's context is not an
            // AppCompatActivity.
            component.showOverview(content.context as AppCompatActivity)

        }
    }

    override fun create(parent: ViewGroup): AEExtNativeViewHolder<GoodsListComponent> {
        val content =LayoutInflater.from(parent.context).inflate(LayoutIds.goodsListLayout, parent, false)
        return object : AEExtNativeViewHolder<GoodsListComponent>(content) {
            override fun onBind( data: GoodsListComponent?) {
                bindGoodsList(content, data)
            }
        }
    }

}
