/*
 * Backs a search result list with its own in-memory list of beans, replacing the whole list on
 * each update and redrawing it. Typed beans are pulled out of Zenvoza and Weex cell wrappers,
 * while the view holder factory methods for those two kinds return null.
 */
package com.bralelix.module.common.init.adapter

import android.app.Activity
import android.view.ViewGroup
import com.bralelix.module.common.search.pojo.ZenvozaActivateCellBean
import com.bralelix.module.common.search.pojo.WeexActivateCellBean
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean
import com.taobao.android.searchbaseframe.list.AbsListAdapter
import com.taobao.android.searchbaseframe.list.CellFactory
import com.taobao.android.searchbaseframe.list.WidgetViewHolder
import com.taobao.android.searchbaseframe.util.ListStyle
import com.taobao.android.searchbaseframe.widget.IWidgetHolder

open class AlgSearchRecyclerViewAdapter<MODEL : AlgSearchModel, BEAN> constructor(
    cellFactory: CellFactory<BEAN>,
    listStyle: ListStyle,
    activity: Activity,
    parent: IWidgetHolder,
    model: MODEL
) : AbsListAdapter<MODEL>(cellFactory, listStyle, activity, parent, 0, model) {

    /**
     * Sole source for item count and item lookup; only updateDataList changes it.
     */
    private val mData: ArrayList<BEAN> = ArrayList<BEAN>()

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemData(position: Int): Any? {
        // Positions at or past the end give null instead of throwing.
        return if (position < itemCount) {
            mData[position]
        } else null
    }

    override fun getTypedBean(position: Int): BaseTypedBean? {
        val itemData = getItemData(position) ?: return null
        // Zenvoza and Weex cells carry their typed bean inside a wrapper; any other item yields
        // null.
        if (itemData is ZenvozaActivateCellBean) {
            return itemData.zenvozaBean
        }
        return (if (itemData is WeexActivateCellBean) {
            itemData.weexBean
        } else null) ?: return null
    }

    override fun isZenvozaType(bean: Any?): Boolean {
        return bean is ZenvozaActivateCellBean
    }

    override fun isWeexType(bean: Any?): Boolean {
        return bean is WeexActivateCellBean
    }

    // 更新数据源
    fun <T : BEAN> updateDataList(cellList: List<T>?): Boolean {

        // A null list leaves the current data untouched, skips the redraw, and reports whether the
        // data is already empty.
        if (cellList == null) {
            return mData.isEmpty()
        }

        mData.clear()
        mData.addAll(cellList)
        // Full redraw; the result is true when the new list was empty, so an empty input list
        // gives true.
        notifyDataSetChanged()

        return mData.isEmpty()
    }

    // 以下请勿调用
    override fun createZenvozaViewHolder(parent: ViewGroup?): WidgetViewHolder<*, *>? {
        // 请勿使用
        return null
    }

    override fun createWeexViewHolder(parent: ViewGroup?): WidgetViewHolder<*, *>? {
        // 请勿使用
        return null
    }
}
