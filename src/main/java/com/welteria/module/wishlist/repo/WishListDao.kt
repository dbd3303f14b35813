package com.welteria.module.wishlist.repo

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import app.feature.floor.Floor
import app.data.resource.AppExecutors
import app.wishlist.util.isMainThread
import com.welteria.module.wishlist.vm.LoginFloorViewModel
import com.welteria.module.wishlist.vm.SortFloorViewModel
import com.welteria.module.wishlist.vm.WishFloorViewModel
import com.welteria.module.wishlist.vo.WishListResponse

/**
 * Shows the login and sort floors as two fixed heads before the wish items once the first answer
 * is in, also when it has no items: a guest's empty list still offers the sign-in.
 */
class WishListDao(val executors: AppExecutors) : InMemoryData<Floor>() {
    private val sortVm by lazy { SortFloorViewModel() }
    private val loginVm by lazy { LoginFloorViewModel() }
    private val stickyHeads by lazy { listOf<Floor>(loginVm, sortVm) }
    private var response: WishListResponse? = null

    override fun getSize(): Int {
        // Before the first answer the list is empty, so paging waits for it.
        val heads = if (response != null) stickyHeads.size else 0
        return heads + super.getSize()
    }

    override fun loadRange(startPosition: Int, count: Int): List<Floor> {
        if (response == null) {
            return super.loadRange(startPosition, count)
        }

        // A range that starts inside the heads takes the rest of the heads first. For example,
        // start 1 and count 5 gives the sort floor plus items 0 to 3.
        if (startPosition < stickyHeads.size) {
            val end = stickyHeads.size
            return if (startPosition + count <= end) {
                // This is a view of the head list and not a copy.
                stickyHeads.subList(startPosition, startPosition + count)
            } else {
                stickyHeads.subList(startPosition, end) + super.loadRange(0, count - (end - startPosition))
            }
        } else {
            // Shifts the position by the two heads so it indexes into items.
            return super.loadRange(startPosition - stickyHeads.size, count)
        }
    }

    fun getSortKey(): String? {
        return response?.sortType?.currentSortType?.sortKey
    }

    @MainThread
    fun restoreSort() {
        val sortType = response?.sortType?.currentSortType
        if (sortType != null) {
            sortVm.selectSortType(sortType)
        }
    }

    /**
     * Removing an item also lowers the sort floor's selected index by one. The items and that index
     * must be changed on the main thread, so the removal is posted there when called from elsewhere.
     */
    fun removeByProductId(productId: Long) {
        if (!isMainThread()) {
            executors.mainThread.execute { removeByProductId(productId) }
            return
        }
        val index = items.indexOfFirst {
            val vm = it as? WishFloorViewModel
            val wish = vm?.wish
            wish?.productId == productId
        }
        if (index >= 0) {
            if (isMainThread()) {
                sortVm.adjustSelectedIndex(-1)
            } else {
                executors.mainThread.execute {
                    sortVm.adjustSelectedIndex(-1)
                }
            }
            removeItem(index)
        }
    }

    @WorkerThread
    fun applyWishList(response: WishListResponse, @InMemoryData.Type type: Int = 0) {
        val floorList = response.wishItemList?.map { item -> WishFloorViewModel(item) } ?: emptyList()
        executors.mainThread.execute {
            this.response = response
            loginVm.handleError(response.message)
            sortVm.setSelectedIndex(response.itemCount)
            sortVm.updateSortTypes(response.sortType?.sortInfoDTOList, response.sortType?.currentSortType)
            addItems(floorList, type)
        }
    }
}
