/*
 * Forwards a row's selection click to the list view's current listener, passing the list item this
 * bridge was built with.
 */
package com.alibaba.global.payment.ui.widgets

import com.alibaba.global.payment.ui.pojo.RadioSelectList

class ItemActionBridge(
    private val item: RadioSelectList.Item,
    private val listView: RadioSelectListView
) : RadioItemView.ItemActionListener {

    override fun onItemSelected() {
        listView.selectedChangeListener?.onSelected(item)
    }

    override fun onEditClick() {
    }
}
