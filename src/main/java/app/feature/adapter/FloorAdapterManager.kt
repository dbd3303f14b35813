/*
 * Routes floors to view types and holders through an ordered list of delegates, and owns the list
 * adapter attached to a RecyclerView. Each new viewTypeId is mapped once to a globally numbered
 * view type paired with the delegate's own sub type. Creation looks that pair up, and binding goes
 * back through the holder's delegate field. Submitting a list switches between the paged and plain
 * adapter as the list type requires.
 */
package app.feature.adapter

import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import app.data.resource.NetworkState
import app.feature.adapter.FloorAdapter.AdapterViewHolder
import app.feature.common.FeatureToggle
import app.feature.common.FloorLog
import app.feature.floor.Floor
import com.alibaba.global.floorcontainer.widget.FloorListAdapter
import com.alibaba.global.floorcontainer.widget.FloorPagedListAdapter

class FloorAdapterManager(
    private val loadCallback: FloorAdapter.LoadCallback,
) {

    private var adapter: FloorAdapter = FloorListAdapter(this, this.loadCallback)
    private val delegates = arrayListOf<FloorAdapterDelegate<*>>()
    /**
     * Global view types start at 1 and only grow, so equal sub types from different delegates
     * (both built-in ones use 1) never clash.
     */
    private var nextViewType = 1
    private val holdersByViewTypeId: MutableMap<String, ViewTypeHolder> = mutableMapOf()
    private val holdersByViewType: MutableMap<Int, ViewTypeHolder> = mutableMapOf()
    private var recyclerView: RecyclerView? = null

    init {
        // addDelegate prepends, so lookup order is StateItemDelegate then TextAdapterDelegate; the
        // latter accepts every floor and acts as the fallback.
        addDelegate(TextAdapterDelegate())
        addDelegate(StateItemDelegate())
    }

    fun getItemViewType(position: Int, viewModel: Floor): Int {
        val viewTypeId = viewModel.viewTypeId
        // Cached per viewTypeId, so later delegate changes don't affect an id already seen.
        // Example: a LoadingFloor with a new id is claimed by StateItemDelegate (sub type 1) and
        // becomes global type 1; the next new id falls to TextAdapterDelegate (sub type 1) and
        // becomes global type 2.
        var holder = holdersByViewTypeId[viewTypeId]

        if (null == holder) {
            for (delegate in delegates) {
                val viewType = delegate.getItemViewType(viewModel) ?: continue
                holder = registerViewType(viewTypeId, viewType, delegate)
                break
            }
        }

        // Since TextAdapterDelegate accepts every floor, this throws only after it has been
        // removed and no other delegate matches.
        return holder?.viewType
            ?: throw RuntimeException("getItemViewType, viewModel not handled: $viewModel")
    }

    fun bindHolder(holder: AdapterViewHolder, position: Int, viewModel: Floor?) {
        if (FeatureToggle.isEnabled()) {
            FloorLog.debug(
                "FloorAdapterHelper",
                "adapter: 0x${hashCode().toString(16)}, onBindViewHolder, holder: 0x${
                    holder.hashCode().toString(16)
                }, position: $position, viewModel: $viewModel"
            )
        }
        holder.delegate?.onBindViewHolder(holder, viewModel, position, null)
    }

    fun bindHolderWithPayloads(
        holder: AdapterViewHolder,
        position: Int,
        viewModel: Floor?,
        payloads: MutableList<Any>,
    ) {
        if (FeatureToggle.isEnabled()) {
            FloorLog.debug(
                "FloorAdapterHelper",
                "adapter: 0x${hashCode().toString(16)}, onBindViewHolder, holder: 0x${
                    holder.hashCode().toString(16)
                }, position: $position, payloads: $payloads, viewModel: $viewModel"
            )
        }
        holder.delegate?.onBindViewHolder(holder, viewModel, position, payloads)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val holder = holdersByViewType[viewType]
        if (null == holder) {
            throw RuntimeException("Invalid viewType: $viewType")
        } else {
            // The delegate receives its own sub type, not the global view type.
            val viewHolder = holder.delegate.onCreateViewHolder(parent, holder.subViewType)

            if (FeatureToggle.isEnabled()) {
                FloorLog.info("FloorAdapterHelper", "adapter: 0x${
                    hashCode().toString(16)
                }, onCreateViewHolder, holder: 0x${viewHolder.hashCode().toString(16)}, viewType: $viewType")

                // Attached only when the toggle is on at creation time; logs each laid-out height
                // as bottom minus top.
                viewHolder.itemView.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _,
                    _ ->
                    FloorLog.info("FloorAdapterHelper", "adapter: 0x${
                        hashCode().toString(16)
                    }, onLayoutChange, holder: 0x${viewHolder.hashCode().toString(16)}, height: ${bottom - top}")
                }
            }

            return viewHolder
        }
    }

    /**
     * Bypasses the view type registry: the first delegate in list order that accepts the floor
     * creates the holder, whose view is inserted into parent at index i. The return inside forEach
     * leaves the whole method, so the final return is reached only when nothing matched and yields
     * null.
     */
    fun createViewHolder(viewModel: Floor, parent: ViewGroup, i: Int): AdapterViewHolder? {
        var holder: AdapterViewHolder? = null

        delegates.forEach { delegate ->
            delegate.getItemViewType(viewModel)?.let {
                holder = delegate.onCreateViewHolder(parent, it)
                parent.addView(holder?.itemView, i)

                if (FeatureToggle.isEnabled()) {
                    FloorLog.debug(
                        "FloorAdapterHelper",
                        "adapter: 0x${hashCode().toString(16)}, createViewHolder, holder: 0x${
                            holder.hashCode().toString(16)
                        }, viewModel: $viewModel"
                    )
                }
                return holder
            }
        }

        return holder
    }

    fun bindViewHolder(viewModel: Floor?, holder: AdapterViewHolder?) {
        // Binds with position -1 and no payloads; a null holder or delegate skips the bind but
        // still logs.
        holder?.delegate?.onBindViewHolder(holder, viewModel, -1, null)

        if (FeatureToggle.isEnabled()) {
            FloorLog.debug("FloorAdapterHelper", "adapter: 0x${hashCode().toString(16)}, bindViewHolder, holder: 0x${
                (holder?.hashCode() ?: 0).toString(16)
            }, viewModel: $viewModel")
        }
    }

    private fun registerViewType(
        viewTypeId: String,
        subViewType: Int,
        delegate: FloorAdapterDelegate<*>
    ): ViewTypeHolder {
        // Post-increment gives this type the current counter; both maps share the same holder so
        // lookups by id and by number agree.
        return ViewTypeHolder(nextViewType++, subViewType, delegate).also {
            holdersByViewTypeId[viewTypeId] = it
            holdersByViewType[it.viewType] = it
        }
    }

    @MainThread
    fun addDelegate(delegate: FloorAdapterDelegate<*>) {
        delegates.add(0, delegate)
    }

    @MainThread
    fun removeDelegate(adapterDelegate: FloorAdapterDelegate<*>): Boolean {
        return delegates.remove(adapterDelegate)
    }

    fun showLoadState(state: NetworkState?) {
        adapter.setBeforeState(state)
    }

    fun hideLoadState(state: NetworkState?) {
        adapter.setAfterState(state)
    }

    fun <T : List<Floor>?> submitList(list: T?) {
        val currentAdapter = adapter
        // PagedList 使用 FloorPagedListAdapter，其余列表使用 FloorListAdapter
        if (currentAdapter is FloorListAdapter && list is PagedList<*>) {
            val pagedListAdapter = FloorPagedListAdapter(this, loadCallback)
            adapter = pagedListAdapter
            recyclerView?.adapter = pagedListAdapter.adapter
        } else if (currentAdapter is FloorPagedListAdapter && list !is PagedList<*>) {
            val listAdapter = FloorListAdapter(this, loadCallback)
            adapter = listAdapter
            recyclerView?.adapter = listAdapter.adapter
        }

        adapter.setFloors(list)
    }

    fun setRecyclerView(rv: RecyclerView?) {
        // Detaches the adapter from the previous RecyclerView so only one view holds it; passing
        // the same view does nothing.
        if (recyclerView != rv) {
            recyclerView?.adapter = null
            recyclerView = rv
            rv?.adapter = adapter.adapter
        }
    }

    /**
     * viewType is the number handed to RecyclerView; subViewType is what the delegate returned and
     * gets back on creation.
     */
    data class ViewTypeHolder(
        val viewType: Int,
        val subViewType: Int,
        val delegate: FloorAdapterDelegate<*>,
    )
}
