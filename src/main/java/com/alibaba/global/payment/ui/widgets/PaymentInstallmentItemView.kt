/*
 * A single installment row. setData writes an Installment's plan, promotion and HTML description
 * into the inflated layout, setChecked drives its radio button, and hideDivider removes the
 * separator line. Views are found once and cached by id. A null plan or description leaves the
 * text view as it was, but the promotion block's visibility is set on every call.
 */
package com.alibaba.global.payment.ui.widgets

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.alibaba.global.payment.ui.pojo.PaymentInstallmentFieldData
import app.bridge.ImageLoaderHolder
import payment.common.host.base.res.LayoutRes
import app.res.ids2.ViewIds

class PaymentInstallmentItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0):FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Created on the first lookup; entries that were null are looked up again.
     */
    private var viewCache: HashMap<Int, View>? = null

    init {
        inflateLayout()
        isClickable = true
    }
    /**
     * 查找并缓存View
     */
    private fun findCachedView(id:Int):View?{
        var cache = viewCache
        if (cache == null) {
            cache = HashMap()
            viewCache = cache
        }
        var view = cache[id]
        if(view==null){
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }
    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(LayoutRes.installmentItem,this,true)
    }
    fun setData(item:PaymentInstallmentFieldData.Installment){
        item.plan?.let {
            (findCachedView(ViewIds.tv_installment_plan) as TextView).text = it
        }
        // The promotion block shows only when its text is non-null and not blank. A null promotion
        // or null text makes the test false, so the block is hidden.
        if(item.promotion?.text?.isBlank() == false){
            (findCachedView(ViewIds.ll_promotion_container) as LinearLayout).visibility = View.VISIBLE
            (findCachedView(ViewIds.tv_promotion_info) as TextView).text = item.promotion?.text
            // The icon view is shown only for a non-blank icon string and is hidden otherwise, so
            // a row set again without an icon does not keep the old one showing.
            if (item.promotion?.icon != null && item.promotion?.icon?.isBlank() == false) {
                (findCachedView(ViewIds.iv_promotion_image) as ImageView).visibility = View.VISIBLE
                // If no image loader is registered, nothing is loaded, yet the image view stays
                // visible.
                ImageLoaderHolder.imageLoader?.displayImage((findCachedView(ViewIds.iv_promotion_image) as ImageView), item.promotion?.icon)
            } else {
                (findCachedView(ViewIds.iv_promotion_image) as ImageView).visibility = View.GONE
            }
        }else{
            (findCachedView(ViewIds.ll_promotion_container) as LinearLayout).visibility = View.GONE
        }

        // The description is parsed as HTML, so its markup is rendered rather than shown as raw
        // tags.
        item.description?.let {
            (findCachedView(ViewIds.tv_installment_desc) as TextView).text =Html.fromHtml(it)
        }
    }

    /**
     * The cast requires the layout to hold this radio button; setData never changes the checked
     * state.
     */
    fun setChecked(isChecked:Boolean){
        (findCachedView(ViewIds.rb_installment_item_selected_status) as RadioButton).isChecked = isChecked
    }

    fun hideDivider() {
        // The layout must contain the divider, or the non-null assertion throws.
        findCachedView(ViewIds.view_line)!!.visibility = View.GONE
    }
}
