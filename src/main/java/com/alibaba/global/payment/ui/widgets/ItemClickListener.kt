/*
 * Handles a click on one option card: it stores the item's id as the layout's selectedId, clears
 * the selected state of every card in optionContainer, marks this card as selected and passes the
 * item to the layout's callback.
 */
package com.alibaba.global.payment.ui.widgets

import android.view.LayoutInflater
import android.view.View
import com.alibaba.global.payment.ui.pojo.RichSelectListFieldData

internal class ItemClickListener(
    private val item: RichSelectListFieldData.Item,
    private val itemView: View,
    private val inflater: LayoutInflater,
    private val layout: RichSelectListLayout
) : View.OnClickListener {
    override fun onClick(v: View) {
        // An item without an id stores "", which hasSelectedId treats as no selection.
        layout.selectedId = item.id ?: ""
        layout.optionContainer?.let {
            layout.forEachChild(
                it,
                DeselectView
            )
        }
        itemView.isSelected = true
        layout.listener?.invoke(item)
    }
}
