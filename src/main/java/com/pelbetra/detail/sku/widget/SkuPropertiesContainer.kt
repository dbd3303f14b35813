/*
 * A vertical list of SkuPropertyView rows, one per SKUProperty. A selection in any row is passed
 * up through toggleState, and bindProperties either refreshes the existing rows in place or
 * rebuilds all of them.
 */
package com.pelbetra.detail.sku.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import app.sku.detail.ui.SkuPropertyView
import com.pelbetra.detail.sku.data.model.SKUProperty
import com.pelbetra.detail.sku.data.model.SKUPropertyValue

@SuppressLint("ViewConstructor")
internal class SkuPropertiesContainer(
    ctx: Context,
    private val toggleState: (SKUPropertyValue) -> Unit
) :
    LinearLayout(ctx) {
    /**
     * Kept in the same order as the child views, so entry i here is refreshed with
     * skuPropertyList[i].
     */
    private val propertyViews = mutableListOf<SkuPropertyView>()

    init {
        orientation = VERTICAL
    }

    /**
     * The row is attached before bind runs, and s is only used here, when a row is created.
     */
    private fun addPropertySkuView(property: SKUProperty, s: String?) {
        val itemView = SkuPropertyView(context, ::onSelectItem)
        propertyViews.add(itemView)
        addView(itemView)
        itemView.bind(property, s)
    }

    private fun onSelectItem(value: SKUPropertyValue) {
        toggleState.invoke(value)
    }

    fun bindProperties(skuPropertyList: List<SKUProperty>, s: String?) {
        // Reuse the existing views when the property count is unchanged
        if (propertyViews.size > 0 && propertyViews.size == skuPropertyList.size) {
            // On reuse only refreshSelection runs and s is not applied. For example, three rows
            // with three properties are refreshed, but three rows with four properties are all
            // rebuilt.
            propertyViews.forEachIndexed { index, skuPropertyView ->
                skuPropertyView.refreshSelection(skuPropertyList[index])
            }
        } else {
            // A changed property count replaces the earlier views with new ones.
            removeAllViews()
            // Clearing the list keeps it in step with the children that were just removed.
            propertyViews.clear()
            skuPropertyList.forEach {
                addPropertySkuView(it, s)
            }
        }
    }


}
