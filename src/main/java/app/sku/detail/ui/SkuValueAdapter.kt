/*
 * Supplies and binds views for the values of one SKU property. Each value picks a text or image
 * layout through useImageType, and that layout resource id doubles as the view type, which
 * onCreateViewHolder compares to choose a holder. setData replaces the whole list. Each bind
 * styles the item from isSelected and isEnable and routes its click to the selectChange callback
 * given to the adapter. SkuPropertyView drives the adapter by hand, calling create and bind for
 * each child.
 */
package app.sku.detail.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import app.detail.sku.panel.IdRes
import app.detail.sku.panel.LayoutRes
import app.detail.res.SkuColors
import com.alibaba.aliexpress.painter.image.scale.PainterScaleType
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.pelbetra.detail.sku.data.model.SKUPropertyValue
import com.alibaba.aliexpress.res.widget.rounded.RoundedTextView
import support.compat.content.ResourceUtils

class SkuValueAdapter(private val selectChange:(SKUPropertyValue)->Unit) : RecyclerView.Adapter<SkuValueAdapter.PropertyViewHolder>() {
    private val items = arrayListOf<SKUPropertyValue>()


    override fun getItemCount () = items.size



    override fun getItemViewType(position: Int): Int {
        val property = items[position]
        return if (property.useImageType()) LayoutRes.rv_item_sku_value_img else LayoutRes.rv_item_sku_value_text
    }



    override fun onBindViewHolder(holder: PropertyViewHolder, position: Int) {
        val bean = items[position]
        holder.bind(bean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, vt: Int): PropertyViewHolder {

        // Any view type other than the text layout id falls through to the image holder.
        return if(vt==LayoutRes.rv_item_sku_value_text){
            val view = LayoutInflater.from(parent.context).inflate(LayoutRes.rv_item_sku_value_text, parent, false)
            TextValueViewHolder(view,selectChange)
        }else{
            val view = LayoutInflater.from(parent.context).inflate(LayoutRes.rv_item_sku_value_img, parent, false)
            ImageValueViewHolder(
                view
            )
        }

    }


    /**
     * Copies the given values, so later edits to the caller's list are not seen until the next
     * setData; nothing is notified of the change.
     */
    fun setData(skuPropertyData: List<SKUPropertyValue>) {

        items.clear()
        items.addAll(skuPropertyData)

    }

    /**
     * The colors are resolved once when each holder is created and reused on every bind.
     */
    abstract class PropertyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: SKUPropertyValue)
        @ColorInt val enabledColor = ResourceUtils.getColor(itemView.context, SkuColors.value_normal)
        @ColorInt val selectedColor = ResourceUtils.getColor(itemView.context, SkuColors.value_selected)
        @ColorInt val disabledColor = ResourceUtils.getColor(itemView.context, SkuColors.value_disabled)
    }

    /**
     * This holder is nested, not inner, so it receives the click callback through its constructor.
     */
    class TextValueViewHolder(itemView: View,private val selectChange:(SKUPropertyValue) ->Unit) : PropertyViewHolder(itemView) {
        @ColorInt private val strokeColor = ResourceUtils.getColor(itemView.context, SkuColors.value_stroke)
        override fun bind(item: SKUPropertyValue) {
            // These views are looked up again on every bind instead of being kept in fields.
            val tvText: RoundedTextView =  itemView.findViewById(IdRes.text)!!
            val disableDashView: View = itemView.findViewById(IdRes.iv_disable_dash)!!
            tvText.text = item.name
            tvText.isSelected = item.isSelected
            tvText.isEnabled = item.isEnable

            // Selected takes precedence over enabled: a selected but disabled value still gets the
            // selected colors and no dash, and only an unselected disabled value shows the dash.
            if (item.isSelected) {
                tvText.setTextColor(selectedColor)
                tvText.setStrokeColor(selectedColor)
                disableDashView.visibility = View.INVISIBLE
            }else if (item.isEnable){
                tvText.setTextColor(enabledColor)
                tvText.setStrokeColor(strokeColor)
                disableDashView.visibility = View.INVISIBLE
            } else {
                tvText.setTextColor(disabledColor)
                tvText.setStrokeColor(strokeColor)
                disableDashView.visibility = View.VISIBLE
            }
            // The listener is replaced on each bind, so a click reports the item this view was
            // bound to last.
            tvText.setOnClickListener {
                selectChange(item)
            }
        }
    }

    /**
     * This holder is inner so it can reach the adapter's selectChange; it shows selection only
     * through the view's selected state, not through colors.
     */
    inner class ImageValueViewHolder(itemView: View) : PropertyViewHolder(itemView) {
        private val imageView: RemoteImageView = itemView.findViewById(IdRes.image)!!
        private val  disableDashView: View = itemView.findViewById<View>(IdRes.iv_disable_dash)!!
        override fun bind(item: SKUPropertyValue) {
            imageView.setPainterImageScaleType(PainterScaleType.CENTER_CROP)
            // Without an image, the drawable is cleared and the background takes colorValue; a
            // string that Color.parseColor rejects is swallowed and the previous background stays.
            if (item.hasImage()) {
                imageView.load(item.imgPath)
            } else {
                imageView.setImageDrawable(null)

                if(!item.colorValue.isNullOrBlank()) {
                    runCatching {
                        imageView.setBackgroundColor(Color.parseColor(item.colorValue))
                    }
                }
            }

            itemView.isSelected = item.isSelected
            itemView.isEnabled = item.isEnable
            // Disabled values fade to 40% opacity and show the dash, and enabled values are fully
            // opaque.
            if(item.isEnable){
                itemView.alpha =1f
                disableDashView.visibility = View.INVISIBLE
            }else{
                itemView.alpha =0.4f
                disableDashView.visibility = View.VISIBLE
            }
            itemView.setOnClickListener {
                selectChange(item)
            }


        }
    }


}
