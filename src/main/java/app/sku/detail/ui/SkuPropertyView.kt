/*
 * Renders one SKU property as a title plus a flex box of selectable values, using SkuValueAdapter
 * without a RecyclerView by calling its create and bind methods for each child. bind is the
 * first-time entry point, and refreshSelection rebinds the same children after the selection
 * changes. The title, the unselected hint and the size tip all follow from which value has
 * isSelected set.
 */
package app.sku.detail.ui

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.detail.sku.panel.IdRes
import app.detail.sku.panel.LayoutRes
import app.detail.res.SkuColors
import app.detail.res.SkuStrings
import com.bralelix.service.nav.Nav
import com.pelbetra.detail.sku.data.model.SKUProperty
import com.pelbetra.detail.sku.data.model.SKUPropertyValue
import com.google.android.flexbox.FlexboxLayout
import java.text.MessageFormat
import java.util.Locale

/**
 * selectChange goes to the adapter and is invoked with the tapped value; the view is only built
 * from code, so it has no XML constructor.
 */
@SuppressLint("ViewConstructor")
class SkuPropertyView(context: Context, selectChange:(SKUPropertyValue) ->Unit) : RelativeLayout(context) {
    val titleView: TextView
    val valueContainer: FlexboxLayout
    private val sizeChartContainer: View
    val unselectHintView: TextView
    var adapter: SkuValueAdapter

    private var sizeTipView: AppCompatTextView

    private var extraInfoContainer: LinearLayout

    init {
        adapter = SkuValueAdapter(selectChange)
        layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        // Attaching to this view makes the layout's views its children, so the lookups below
        // resolve here; each !! throws if an id is missing from the layout.
        LayoutInflater.from(context).inflate(LayoutRes.v2_sku_value,this,true)
        titleView = findViewById(IdRes.property_group_title)!!
        valueContainer = findViewById(IdRes.flex_box)!!
        sizeChartContainer = findViewById(IdRes.size_chat_container)!!
        unselectHintView = findViewById(IdRes.tv_unselect_hint)!!
        val stockView: AppCompatTextView = findViewById(IdRes.tv_stock)!!
        sizeTipView  = findViewById(IdRes.tv_size_tips)!!
        extraInfoContainer = findViewById(IdRes.extra_info_container)!!

        // Animates children appearing and disappearing, such as the hint and size tip toggling
        // visibility.
        layoutTransition = LayoutTransition()
    }


    /**
     * Appends one child per value without removing existing children, so calling it twice on the
     * same view duplicates the values.
     */
    fun setValues(list: MutableList<SKUPropertyValue>) {
        adapter.setData(list)
        for (i in 0 until list.size) {
            val type: Int = adapter.getItemViewType(i)
            val viewHolder: SkuValueAdapter.PropertyViewHolder = adapter.onCreateViewHolder(valueContainer, type)

            //流式布局将间距由LayoutParams设置
            val itemLp = viewHolder.itemView.layoutParams
            // Copies the inflated params and sets a 15 px top and right margin in raw pixels, not
            // dp, giving the spacing between flex items.
            val lp = ViewGroup.MarginLayoutParams(itemLp)
            lp.setMargins(0, 15, 15, 0)
            valueContainer.addView(viewHolder.itemView, lp)
            // The holder is stored under the adapter_holder key so refreshSelection can find it,
            // while the plain tag holds the index in a separate slot.
            viewHolder.itemView.setTag(IdRes.adapter_holder, viewHolder)
            viewHolder.itemView.tag = i
            adapter.onBindViewHolder(viewHolder,i)
        }
    }


    private fun buildTitle(property: SKUProperty): Spannable {
        val value = property.propValues.firstOrNull { it.isSelected }
        return SpannableStringBuilder().apply {
            append(property.skuPropertyName)
            append(": ")
            if(value!=null){
                append(value.name)
                val span = ForegroundColorSpan(context.resources.getColor(SkuColors.title_value))
                // The span starts after the property name, so it colors ": " and the value; for
                // "Color" and "Red", the text is "Color: Red" and the span runs from 5 to 10.
                setSpan(span, property.skuPropertyName?.length ?: 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * Each existing child is rebound at its own index, so the new list must match the one
     * setValues used in length and order; a shorter list makes items[position] throw.
     */
    fun refreshSelection(skuProperty: SKUProperty) {
        adapter.setData(skuProperty.propValues)

        //刷新属性
        val OBJ_ADAPTER = valueContainer.childCount
        val idTag = IdRes.adapter_holder
        for (i in 0 until OBJ_ADAPTER) {
            val tag = valueContainer.getChildAt(i).getTag(idTag)
            if (tag is SkuValueAdapter.PropertyViewHolder) {
                adapter.onBindViewHolder(tag,i)
            }
        }
        bindUnselectHint(skuProperty)
        bindTitle(skuProperty)
        bindSizeTip(skuProperty)
    }


    /**
     * A null property leaves the view as inflated. This path does not bind the size tip, which
     * refreshSelection does.
     */
    fun bind(property: SKUProperty?, url: String?) {
        if (property == null) {
            return
        }
        bindSizeChart(property, url)
        setValues(property.propValues)
        bindUnselectHint(property)
    }



    private fun bindSizeChart(property: SKUProperty, url: String?) {
        bindTitle(property)
        // The click opens a fixed web view page and passes the size chart URL as the "url" extra.
        if (property.hasSizeInfo && !TextUtils.isEmpty(url)) {
            sizeChartContainer.visibility = View.VISIBLE
            sizeChartContainer.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    bundle.putString("url", url)
                    val nav = Nav.from(sizeChartContainer.context)
                    nav.withExtras(bundle)
                    nav.toUri("https://m.shop.example/app/web_view.htm")
                }
            })
        } else {
            sizeChartContainer.visibility = View.GONE
        }
    }

    private fun bindSizeTip(property: SKUProperty) {
        val value = property.propValues.firstOrNull { it.isSelected }
        // A tip shows only when a value is selected, that value has a tip, and the property has
        // size info; otherwise the whole extra info area hides.
        if (!TextUtils.isEmpty(value?.tip) && property.hasSizeInfo) {
            extraInfoContainer.visibility = View.VISIBLE
            sizeTipView.visibility = View.VISIBLE
            sizeTipView.text = value?.tip
        } else {
            extraInfoContainer.visibility = View.GONE
            sizeTipView.visibility = View.GONE
        }
    }


    private fun bindTitle(property: SKUProperty) {
        titleView.text = buildTitle(property)
        titleView.visibility = View.VISIBLE
    }


    private fun bindUnselectHint(property: SKUProperty) {
        val selected = property.propValues.any { it.isSelected }
        // runCatching stops a formatting failure from crashing, and the hint then keeps its
        // previous text.
        runCatching {
            unselectHintView.text = MessageFormat.format(context.getString(SkuStrings.unselect_hint),property.skuPropertyName?.lowercase(Locale.getDefault()))
        }
        // The hint is visible only while no value is selected.
        unselectHintView.visibility = if (selected) View.GONE else View.VISIBLE
    }

}
