/*
 * Contract for the list adapter the manager swaps between, exposing the underlying RecyclerView
 * adapter plus main-thread setters for load states and floors.
 */
package app.feature.adapter

import android.graphics.Rect
import android.view.View
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import app.data.resource.NetworkState
import app.feature.floor.Floor

interface FloorAdapter {

    val adapter: RecyclerView.Adapter<AdapterViewHolder>

    @MainThread
    fun setBeforeState(state: NetworkState?)

    @MainThread
    fun setAfterState(state: NetworkState?)

    @MainThread
    fun <T : List<Floor>> setFloors(list: T?)

    abstract class AdapterViewHolder(
        itemView: View,
        val requireVisibleRect: Boolean,
    ) : RecyclerView.ViewHolder(itemView) {
        // Set by BaseAdapterDelegate when the holder is created; while null, binds through the
        // manager have no effect.
        var delegate: FloorAdapterDelegate<AdapterViewHolder>? = null

        // Visibility hooks do nothing by default.
        open fun onViewWillAppear() {}
        open fun onViewWillDisappear() {}
        open fun onVisibleChanged(visible: Boolean, rect: Rect?) {}
    }

    interface LoadCallback {
        /**
         * The again flag defaults to false for each load call.
         */
        fun loadInitial(again: Boolean = false)
        fun loadBefore(again: Boolean = false)
        fun loadAfter(again: Boolean = false)
    }
}
