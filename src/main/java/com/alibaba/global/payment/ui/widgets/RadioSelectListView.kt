/*
 * Rebuilds the rows in itemContainer from a RadioSelectList each time setData is called, checking
 * the row whose id equals the list's selectedId. Each row reports clicks through an
 * ItemActionBridge, which reads selectedChangeListener at click time, so the listener may be set
 * before or after setData. The view never moves the check itself; the caller must call setData
 * again with a new selectedId.
 */
package com.alibaba.global.payment.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.alibaba.global.payment.ui.pojo.RadioItem
import com.alibaba.global.payment.ui.pojo.RadioSelectList

import app.res.ids2.LayoutRes2
import app.res.ids2.ViewIds

class RadioSelectListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var selectList: RadioSelectList? = null
    private val itemContainer: LinearLayout
    /**
     * Internal so ItemActionBridge can read it when a row is clicked.
     */
    internal var selectedChangeListener: OnSelectedChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(LayoutRes2.radioSelectList, this, true)
        itemContainer = findViewById(ViewIds.ll_container)
    }

    fun getSelectedList(): RadioSelectList? = selectList

    fun setData(selectList: RadioSelectList?) {
        // Stored even when null or empty, so getSelectedList returns exactly what was last passed
        // in.
        this.selectList = selectList
        if (selectList == null || selectList.selectItemList.isNullOrEmpty()) {
            // A null list or empty item list leaves no rows.
            itemContainer.removeAllViews()
        } else {
            itemContainer.removeAllViews()
            if (this.selectList != null) {
                for (selectItem in this.selectList?.selectItemList.orEmpty()) {
                    val itemView = RadioItemView(context)
                    val radioItem = RadioItem()
                    radioItem.id = selectItem.id
                    // Wraps the one icon in a list; a null or empty icon gives a one-element list,
                    // which bindIcons hides.
                    radioItem.iconList = listOf(selectItem.icon)
                    radioItem.title = selectItem.title
                    radioItem.disable = selectItem.disable
                    radioItem.disableTip = selectItem.disableTip
                    radioItem.selectedId = this.selectList?.selectedId
                    itemView.setRadioItem(radioItem)
                    // The bridge gets the original list item, not the RadioItem built from it, so
                    // listeners receive RadioSelectList.Item values.
                    itemView.setItemClickListener(ItemActionBridge(selectItem, this@RadioSelectListView))
                    itemContainer.addView(itemView)
                }
            }
        }
    }

    fun setOnSelectedChangeListener(listener: OnSelectedChangeListener?) {
        selectedChangeListener = listener
    }

    interface OnSelectedChangeListener {
        fun onSelected(selectItem: RadioSelectList.Item?)
    }
}
