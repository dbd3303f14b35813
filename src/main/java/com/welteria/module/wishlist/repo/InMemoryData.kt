/*
 * Keeps a list of items in memory and rebuilds the paged view from it on every change. addItems
 * and removeItem change the list and then invalidate the data source stored in pageResult, so
 * paging reads the list again through getSize and loadRange. toLoadType turns a paging request
 * type into the code that addItems takes.
 */
package com.welteria.module.wishlist.repo

import com.alibaba.arch.paging.PagingRequestHelper
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource as c_2

open class InMemoryData<T> {

    /**
     * Invalidation acts on whatever data source is stored here and does nothing while it is unset.
     */
    val pageResult = MutableLiveData<c_2<Int, T>>()

    val items: MutableList<T> = ArrayList()

    // type: 0 = initial, 1 = before, 2 = after (see toLoadType)
    open fun addItems(data: Collection<T>, @Type type: Int) {
        // A type other than 0, 1 or 2 leaves the items as they are but still invalidates.
        when (type) {
            0 -> {
                items.clear()
                items.addAll(data)
            }
            1 -> {
                items.addAll(0, data)
            }
            2 -> {
                items.addAll(data)
            }
        }
        notifyPageChanged()
    }

    open fun removeItem(index: Int) {
        items.removeAt(index)
        notifyPageChanged()
    }

    open fun getSize(): Int {
        return items.size
    }

    open fun loadRange(startPosition: Int, count: Int): List<T> {
        val size = items.size
        val start = startPosition
        // The end is clamped to the size: with 5 items, start 3 and count 4 give items 3 to 4, and
        // a start at or past the size gives an empty list. The sublist is copied, so later changes
        // to the items don't alter a page already returned.
        val end = (start + count).coerceAtMost(size)
        return if (start < end) {
            ArrayList<T>(items.subList(start, end))
        } else {
            emptyList()
        }
    }

    open fun notifyPageChanged() {
        pageResult.value?.invalidate()
    }

    @Retention(AnnotationRetention.RUNTIME)
    annotation class Type

    companion object {
        fun toLoadType(type: PagingRequestHelper.RequestType): Int {
            return when (type) {
                PagingRequestHelper.RequestType.INITIAL -> 0
                PagingRequestHelper.RequestType.BEFORE -> 1
                PagingRequestHelper.RequestType.AFTER -> 2
            }
        }
    }
}
