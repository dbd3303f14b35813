/*
 * Adapts a list of floors for a RecyclerView while keeping the caller's list apart from what is
 * shown. Optional loading floors for the before and after ends are added around that list, and the
 * result goes to the base ListAdapter for diffing. Binding and view creation go to
 * FloorAdapterManager. Reading a floor near either end, or first seeing an empty adapter, posts a
 * message to a main-looper handler, and UiMessageCallback turns it into a load call on the
 * LoadCallback. submittedList, both loading floors and totalCount change together through
 * rebuildList.
 */
package com.alibaba.global.floorcontainer.widget

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.data.resource.NetworkState
import app.feature.common.FeatureToggle
import app.feature.common.FloorLog
import app.feature.adapter.FloorAdapter
import app.feature.adapter.FloorAdapterManager
import app.feature.floor.Floor
import app.feature.floor.LoadingFloor

/**
 * The FloorListAdapter of entity lists.
 *
 */
class FloorListAdapter(private val helper: FloorAdapterManager, private val callback: FloorAdapter.LoadCallback?)
    : ListAdapter<Floor, FloorAdapter.AdapterViewHolder>(Floor.diffCallback), FloorAdapter {

    /**
     * Loading floors for each end; null when that end shows nothing, as createState decides.
     */
    private var beforeState: LoadingFloor? = null
    private var afterState: LoadingFloor? = null

    /**
     * The caller's list as last submitted, without loading floors; rebuildList starts from it each
     * time an end state changes.
     */
    private var submittedList: List<Floor>? = null

    /**
     * Size of the list last handed to the base adapter, loading floors included; it is set before
     * the base adapter's asynchronous diff lands, so for a moment it can run ahead of
     * super.getItemCount.
     */
    private var totalCount = 0

    /**
     * Set once the first empty count has posted the initial load; nothing shown resets it, so
     * loadInitial is posted at most once per adapter.
     */
    private var emptyNotified = false

    /**
     * Sets the loading floor shown after the list; a null or successful [state] removes it.
     */
    override fun setAfterState(state: NetworkState?) {
        val previous = afterState
        val hadAfter = previous != null
        // The retry action calls loadAfter with true; POSITION_AFTER is only a tag stored in the
        // floor, not a list index.
        afterState = createState(POSITION_AFTER, state) { callback?.loadAfter(true) }
        val hasAfter = afterState != null
        // Rebuilds only when the floor appears, disappears, or stays with a different state: null
        // to success leaves both absent and skips it, while loading to error rebuilds.
        if (hadAfter != hasAfter || (hasAfter && previous?.state != state)) {
            rebuildList()
        }
    }

    override val adapter: FloorListAdapter get() = this

    /**
     * Sets the loading floor shown before the list; a null or successful [state] removes it.
     */
    override fun setBeforeState(state: NetworkState?) {
        val previous = beforeState
        val hadBefore = previous != null
        // The retry action calls loadBefore with true; rebuildList puts this floor at index 0.
        beforeState = createState(POSITION_BEFORE, state) { callback?.loadBefore(true) }
        val hasBefore = beforeState != null
        if (hadBefore != hasBefore || (hasBefore && previous?.state != state)) {
            rebuildList()
        }
    }

    override fun <T : List<Floor>> setFloors(list: T?) {
        // Goes through the overridden submitList so the loading floors are kept around the new
        // list.
        submitList(list)
    }

    override fun getItemCount(): Int {
        // The first time the count is zero, and only with a callback and no initial message
        // pending, loadInitial is posted to run on a later main-loop turn rather than inside this
        // call.
        return super.getItemCount().also {
            if (it == 0 && !emptyNotified) {
                emptyNotified = true
                if (callback != null && !this.uiHandler.hasMessages(UI_MESSAGE_INITIAL)) {
                    this.uiHandler.sendMessage(this.uiHandler.obtainMessage(UI_MESSAGE_INITIAL, callback))
                }
            }
        }
    }

    /**
     * Get the view type in [position] from [helper].
     */
    override fun getItemViewType(position: Int): Int {
        // getFloor also runs the end-load checks, so asking for a view type can post load
        // messages; a null floor raises an error naming the position and count.
        val floor = this.getFloor(position) ?: throw RuntimeException(
                "Invalid position: $position, itemCount: ${this.itemCount}")
        return this.helper.getItemViewType(position, floor)
    }

    /**
     * Submits a new list to be diffed, and displayed.
     */
    override fun submitList(list: List<Floor>?) {
        if (FeatureToggle.isEnabled()) {
            FloorLog.Logger.info(
                "FloorListAdapter",
                "adapter: 0x${hashCode().toString(16)}, submitList, 0x${list?.hashCode()?.toString(16)}, size: ${list?.size ?: 0}, content: ${
                    list?.joinToString(
                        ", "
                    )
                }"
            )
        }
        // Stored before rebuilding so that later before or after state changes rebuild from this
        // list.
        this.submittedList = list
        rebuildList()
    }

    fun getFloor(position: Int): Floor? {
        // Load before and after
        val callback = this.callback
        if (callback != null) {
            // Positions 0 to 3 post a before load; hasMessages keeps at most one pending, but a
            // new one is posted once that one has run.
            if (position <= 3
                    && !this.uiHandler.hasMessages(UI_MESSAGE_BEFORE)) {
                this.uiHandler.sendMessage(
                        this.uiHandler.obtainMessage(UI_MESSAGE_BEFORE, callback))
            }
            // With totalCount 10, positions 7, 8 and 9 post an after load; with a count of 3 or
            // less every position does, so both ends can fire for one position.
            if (position >= totalCount - 3
                    && !this.uiHandler.hasMessages(UI_MESSAGE_AFTER)) {
                this.uiHandler.sendMessage(
                        this.uiHandler.obtainMessage(UI_MESSAGE_AFTER, callback))
            }
        }

        return super.getItem(position)
    }

    /**
     * Null and success both mean no floor; any other state yields a LoadingFloor with that state
     * and the retry action.
     */
    private fun createState(position: Int, state: NetworkState?, retry: () -> Unit) = if (state == null || state == NetworkState.success) null else LoadingFloor(position, state, retry)

    override fun onBindViewHolder(holder: FloorAdapter.AdapterViewHolder, position: Int) {
        // Binding calls getFloor too, so scrolling near either end posts the load messages.
        this.helper.bindHolder(holder, position, this.getFloor(position))
    }

    override fun onBindViewHolder(holder: FloorAdapter.AdapterViewHolder, position: Int, payloads: MutableList<Any>) {
        this.helper.bindHolderWithPayloads(holder, position, this.getFloor(position), payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = this.helper.createHolder(parent, viewType)

    private fun rebuildList() {
        // A new mutable copy is built whenever a loading floor exists, so the caller's list is not
        // changed; e.g. 5 floors with both ends set become 7, with the before floor at 0 and the
        // after floor at 6.
        val list = if (beforeState != null || afterState != null) {
            (submittedList?.toMutableList() ?: mutableListOf<Floor>()).apply {
                beforeState?.let { add(POSITION_BEFORE, it) }
                afterState?.let { add(it) }
            }
        } else submittedList
        // Kept for getFloor's near-end check; a null list counts as 0.
        this.totalCount = list?.size ?: 0
        super.submitList(list)
    }

    companion object {
        private const val POSITION_BEFORE = 0
        private const val POSITION_AFTER = 1

        /**
         * Message codes; they must match the cases in UiMessageCallback (0 initial, 1 before, 2
         * after).
         */
        private const val UI_MESSAGE_INITIAL = 0
        private const val UI_MESSAGE_BEFORE = 1
        private const val UI_MESSAGE_AFTER = 2
    }

    /**
     * Created on first use; every posted load runs on the main looper, and each message carries
     * the callback as its obj.
     */
    private val uiHandler: Handler by lazy {
        Handler(Looper.getMainLooper(), UiMessageCallback)
    }

    init {
        // The logging observer is registered only if the toggle is on when the adapter is built;
        // turning the toggle on later adds no observer.
        if (FeatureToggle.isEnabled()) {
            this.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    FloorLog.Logger.debug(
                        "FloorListAdapter",
                        "adapter: 0x${this@FloorListAdapter.hashCode().toString(16)}, onChanged"
                    )
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    FloorLog.Logger.debug(
                        "FloorListAdapter",
                        "adapter: 0x${this@FloorListAdapter.hashCode().toString(16)}, onItemRangeChanged, positionStart: $positionStart, itemCount: $itemCount"
                    )
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                    FloorLog.Logger.debug(
                        "FloorListAdapter",
                        "adapter: 0x${this@FloorListAdapter.hashCode().toString(16)}, onItemRangeChanged, positionStart: $positionStart, itemCount: $itemCount, payload: $payload"
                    )
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    FloorLog.Logger.debug(
                        "FloorListAdapter",
                        "adapter: 0x${this@FloorListAdapter.hashCode().toString(16)}, onItemRangeInserted, positionStart: $positionStart, itemCount: $itemCount"
                    )
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    FloorLog.Logger.debug(
                        "FloorListAdapter",
                        "adapter: 0x${this@FloorListAdapter.hashCode().toString(16)}, onItemRangeMoved, fromPosition: $fromPosition, toPosition: $toPosition, itemCount: $itemCount"
                    )
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    FloorLog.Logger.debug(
                        "FloorListAdapter",
                        "adapter: 0x${this@FloorListAdapter.hashCode().toString(16)}, onItemRangeRemoved, positionStart: $positionStart, itemCount: $itemCount"
                    )
                }
            })
        }
    }
}
