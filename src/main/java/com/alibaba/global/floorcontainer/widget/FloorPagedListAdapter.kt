/*
 * Shows a PagedList of floors with optional loading floors before and after it, without copying
 * the list. Its own AsyncPagedListDiffer holds the pages, and every position is translated around
 * the loading floors. Diff updates are shifted past the leading floor, and state changes notify
 * the exact row. getItemCount and getFloor derive positions from the differ's size plus those
 * floors, and binding and view creation go to FloorAdapterManager.
 */
package com.alibaba.global.floorcontainer.widget

import android.view.ViewGroup
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListUpdateCallback
import app.data.resource.NetworkState
import app.feature.adapter.FloorAdapter
import app.feature.adapter.FloorAdapterManager
import app.feature.floor.Floor
import app.feature.floor.LoadingFloor

/**
 * The FloorPagedListAdapter of [PagedList].
 *
 */
class FloorPagedListAdapter(private val helper: FloorAdapterManager, private val callback: FloorAdapter.LoadCallback?)
    : PagedListAdapter<Floor, FloorAdapter.AdapterViewHolder>(Floor.diffCallback), FloorAdapter {

    /**
     * Loading floors for each end, null when absent; whether each is set shifts every position
     * computed here, so each is assigned before notifying.
     */
    private var beforeState: LoadingFloor? = null
    private var afterState: LoadingFloor? = null

    /**
     * Diffs the paged list in place of the base adapter's differ, whose updates would land one row
     * early while the leading floor is shown; these are shifted past it.
     */
    private val differ = AsyncPagedListDiffer(object : ListUpdateCallback {
        // E.g. a paged insert at index 2 is reported at 3 while a before floor is shown; the after
        // floor needs no shift because it follows all paged rows.
        private fun shift(position: Int) = position + if (beforeState == null) 0 else 1
        override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(shift(position), count)
        override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(shift(position), count)
        override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(shift(fromPosition), shift(toPosition))
        override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(shift(position), count, payload)
    }, AsyncDifferConfig.Builder(Floor.diffCallback).build())

    /**
     * Sets the loading floor shown after the list; a null or successful [state] removes it.
     */
    override fun setAfterState(state: NetworkState?) {
        val previous = afterState
        val hadAfter = previous != null
        afterState = createState(POSITION_AFTER, state) { callback?.loadAfter(true) }
        val hasAfter = afterState != null
        if (hadAfter != hasAfter) {
            // Removal and insertion use the same position, the one the trailing floor has while
            // shown, since the paged rows before it do not move.
            if (hadAfter) {
                // differ.itemCount is the paged size only; plus the leading floor, it is the
                // trailing floor's position once it is hidden.
                notifyItemRemoved(differ.itemCount + (if (beforeState == null) 0 else 1))
            } else {
                // E.g. 10 paged floors plus a before floor put the new after floor at 11, and
                // getItemCount now reports 12.
                notifyItemInserted(differ.itemCount + (if (beforeState == null) 0 else 1))
            }
        } else if (hasAfter && previous?.state != state) {
            // afterState is already set, so itemCount - 1 is the trailing floor.
            notifyItemChanged(itemCount - 1)
        }
    }

    override val adapter: FloorPagedListAdapter get() = this

    /**
     * Sets the loading floor shown before the list; a null or successful [state] removes it.
     */
    override fun setBeforeState(state: NetworkState?) {
        val previous = beforeState
        val hadBefore = previous != null
        beforeState = createState(POSITION_BEFORE, state) { callback?.loadBefore(true) }
        val hasBefore = beforeState != null
        if (hadBefore != hasBefore) {
            if (hadBefore) {
                // Changing beforeState also moves every later differ update by one through shift.
                notifyItemRemoved(0)
            } else {
                notifyItemInserted(0)
            }
        } else if (hasBefore && previous?.state != state) {
            notifyItemChanged(0)
        }
    }

    override fun <T : List<Floor>> setFloors(list: T?) {
        // A list that is not a PagedList is submitted as null, which clears the paged floors.
        differ.submitList(list as? PagedList<Floor>)
    }

    override fun getItemCount(): Int = differ.itemCount + (if (beforeState == null) 0 else 1) + (if (afterState == null) 0 else 1)

    /**
     * Get the view type in [position] from [helper].
     */
    override fun getItemViewType(position: Int): Int {
        // A null from getFloor, such as an unloaded placeholder, raises an error naming the
        // position and count.
        val floor = this.getFloor(position) ?: throw RuntimeException(
                "Invalid position: $position, itemCount: ${this.itemCount}")
        return this.helper.getItemViewType(position, floor)
    }

    /**
     * Position 0 is the before floor and the last position the after floor when present; other
     * positions drop the leading offset, e.g. position 1 with a before floor reads paged index 0,
     * and reading through the differ lets the PagedList load around that index.
     */
    fun getFloor(position: Int): Floor? = beforeState?.takeIf { position == POSITION_BEFORE }
            ?: afterState?.takeIf { position == itemCount - 1 } ?: if (beforeState == null) differ.getItem(position) else differ.getItem(position - 1)

    private fun createState(position: Int, state: NetworkState?, retry: () -> Unit) = if (state == null || state == NetworkState.success) null else LoadingFloor(position, state, retry)

    override fun onBindViewHolder(holder: FloorAdapter.AdapterViewHolder, position: Int) {
        this.helper.bindHolder(holder, position, this.getFloor(position))
    }

    override fun onBindViewHolder(holder: FloorAdapter.AdapterViewHolder, position: Int, payloads: MutableList<Any>) {
        this.helper.bindHolderWithPayloads(holder, position, this.getFloor(position), payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = this.helper.createHolder(parent, viewType)

    companion object {
        private const val POSITION_BEFORE = 0
        private const val POSITION_AFTER = 1
    }
}
