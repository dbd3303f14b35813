/*
 * Holds the sort floor's state as LiveData: the available sort types, the highlighted index and
 * the chosen sort. updateSortTypes installs a list and always fires sortSelectEvent with a
 * selection. When the given list is null or empty, the built-in default list is used instead.
 */
package com.welteria.module.wishlist.vm

import app.livedata.DistinctMutableLiveData
import app.feature.floor.AbstractFloor
import app.wishlist.StringResIds
import app.wishlist.util.getString
import com.welteria.module.wishlist.vo.SortItem
import androidx.lifecycle.MutableLiveData

class SortFloorViewModel : AbstractFloor(){
    override val floorName: String = "wish_sort"
    override val floorType: String = "native"

    val selectedIndex = MutableLiveData<Int?>()
    val sortTypes = MutableLiveData<List<SortItem>>()

    val sortSelectEvent = DistinctMutableLiveData<Any?>()

    fun adjustSelectedIndex(delta: Int) {
        // Stays null when no index has been set. Otherwise the result is clamped at zero, so 0
        // with delta -1 gives 0. There is no upper bound here.
        selectedIndex.postValue((selectedIndex.value?.plus(delta))?.coerceAtLeast(0))
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex.postValue(index)
    }

    fun selectSortType(type: SortItem) {
        sortSelectEvent.postValue(type)
    }

    fun updateSortTypes(list: List<SortItem>?, item: SortItem?) {
        if (list?.isNotEmpty() == true) {
            sortTypes.postValue(list)
            // A null item falls back to the list's first entry. The item is not checked against
            // the list.
            sortSelectEvent.postValue(item ?: list[0])
        } else {
            // A null or empty list falls back to the four defaults, with the time-descending entry
            // selected.
            sortTypes.postValue(DEFAULT_SORT_TYPES)
            sortSelectEvent.postValue(DEFAULT_SORT_TYPES[0])
        }

    }

    companion object {
        //默认列表值

        /**
         * 默认排序类型列表
         */
        val DEFAULT_SORT_TYPES: List<SortItem> by lazy {
            // Lazy, so getString resolves the labels on first access rather than at class load.
            listOf<SortItem>(
                SortItem("TIME_DESC", getString(StringResIds.sortTimeDesc)),
                SortItem("TIME_ASC", getString(StringResIds.sortTimeAsc)),
                SortItem("PRICE_DESC", getString(StringResIds.sortPriceDesc)),
                SortItem("PRICE_ASC", getString(StringResIds.sortPriceAsc))
            )
        }
    }

    override fun toString(): String {
        return "Sort[0x${hashCode().toString(16)}]"
    }
}
