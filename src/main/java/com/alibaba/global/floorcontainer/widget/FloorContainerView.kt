/*
 * Hosts a floor list inside a pull-to-refresh layout. An inflated coordinator layout holds a
 * RecyclerView for ordinary floors, an optional single scrollable floor view, and lazily created
 * top and bottom sticky containers. setViewModel attaches a FloorDataSource whose LiveData streams
 * feed setTopSticky, setBottomSticky and setBody. These split floors between the adapter and
 * directly bound views, going through bindItemView and the shared viewModelHolders map.
 * BehaviorManager pushes the sticky views and their floating flags into the coordinator behaviors,
 * while ViewHolderOffsetHelper reports debounced visible-rect and offset changes to bound holders.
 * The view is its own LifecycleOwner and mirrors the events of any lifecycle it observes.
 */
package com.alibaba.global.floorcontainer.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Region
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.MainThread
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.data.resource.NetworkState
import app.feature.common.FloorLog
import lib.core.floor.container.R
import app.feature.adapter.FloorAdapter.AdapterViewHolder
import app.feature.adapter.FloorAdapter.LoadCallback
import app.feature.adapter.FloorAdapterDelegate
import app.feature.adapter.FloorAdapterManager
import app.feature.adapter.FloorBehaviors
import app.feature.floor.Floor
import app.feature.floor.FloorDataSource
import app.feature.floor.FloorViewModel2

import java.lang.ref.WeakReference

public open class FloorContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs), LifecycleOwner, LifecycleObserver {
    /**
     * Own lifecycle, marked INITIALIZED in initView; it only moves when onAny forwards events, and
     * LiveData observers bound to this view stay inactive until it reaches STARTED.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Looked up by id on every access, so it must not be read before initView inflates the layout;
     * the non-null assertion throws otherwise.
     */
    public val recyclerView: RecyclerView
        get() = findViewById<RecyclerView>(R.id.recycler_view)!!

    private val behaviorManager = BehaviorManager()
    /**
     * Maps each directly bound floor (the scrollable body floor and the sticky floors) to its
     * holder; bindItemView removes and re-inserts entries, so a matching new floor instance takes
     * over the old holder under its own key.
     */
    private val viewModelHolders = LinkedHashMap<Floor, AdapterViewHolder>()


    /**
     * Spinner offsets recorded the first time the cutout shift applies, so later inset passes add
     * the safe inset to the unshifted values instead of stacking it.
     */
    private var originalStartOffset: Int? = null
    private var originalEndOffset: Int? = null

    /**
     * Current data source; setViewModel compares against it to ignore repeated assignments of the
     * same instance.
     */
    private var viewModel: FloorDataSource? = null

    /**
     * Swaps the data source. Observers on the previous one, including the extra FloorViewModel2
     * streams, are removed before the new one is stored and observed, so two sources never feed
     * the view at once. Passing the instance already set does nothing; passing null clears the
     * body and both sticky areas through clearAll.
     */
    @MainThread
    public fun setViewModel(value: FloorDataSource?) {
        if (viewModel != value) {
            val viewModel = viewModel
            if (viewModel != null) {
                viewModel.topSticky.removeObservers(this as LifecycleOwner)
                viewModel.bottomSticky.removeObservers(this as LifecycleOwner)
                viewModel.floorList.removeObservers(this as LifecycleOwner)
                viewModel.state.removeObservers(this as LifecycleOwner)
                val viewModel2 = (viewModel as? FloorViewModel2)
                if (viewModel2 != null) {
                    viewModel2.emptyLiveData.removeObservers(this)
                    viewModel2.stateLiveData.removeObservers(this)
                    viewModel2.errorLiveData.removeObservers(this)
                }
            }
            this.viewModel= value
            val viewModel2 = value
            if (viewModel2 != null) {

                viewModel2.topSticky.observe(this as LifecycleOwner ) { floorList ->
                    setTopSticky(floorList)
                }
                viewModel2.bottomSticky.observe(this as LifecycleOwner) { floorList ->
                    setBottomSticky(floorList)
                }
                viewModel2.floorList.observe(this as LifecycleOwner) { floorList ->
                    setBody(floorList)
                }
                // The spinner follows the source state only while pull-to-refresh is enabled; a
                // disabled view ignores running states.
                viewModel2.state.observe(this as LifecycleOwner) { state ->
                    if (this.isEnabled) {
                        setRefreshing(state == NetworkState.running)
                    }
                }
                val viewModel3 = viewModel2 as? FloorViewModel2
                if (viewModel3 != null) {
                    // Any value other than false, null included, hides the scrollable body
                    // container; BehaviorManager keeps the value as pending if no container is
                    // attached yet.
                    viewModel3.emptyLiveData.observe(this as LifecycleOwner) { hidden ->
                        behaviorManager.setVisibility(if (hidden == false) View.VISIBLE else View.GONE)
                    }
                    viewModel3.stateLiveData.observe(this as LifecycleOwner) { state ->
                        this.adapterManager.hideLoadState(state)
                    }
                    viewModel3.errorLiveData.observe(this as LifecycleOwner) { state ->
                        this.adapterManager.showLoadState(state)
                    }
                }
            } else {
                clearAll()
            }
        }
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * Returning true blocks the pull-to-refresh gesture: either the list can still scroll up, or
     * its top sits above the sticky header offset. Example: with an offset of 68 and a recycler
     * top of 40 this returns true even when the list is at its start.
     */
    public override fun canChildScrollUp(): Boolean {
        if (recyclerView.top < getStickyHeaderOffset() || recyclerView.canScrollVertically(-1)) {
            return true
        } else {
            return false
        }
    }


    /**
     * A change of enabled state needs a new layout because onMeasure picks its branch from
     * isEnabled.
     */
    public override fun setEnabled(enabled: Boolean) {
        if (enabled != isEnabled) {
            this.requestLayout()
        }
        super.setEnabled(enabled)
    }

    /**
     * Sum of the coordinator's top padding, the recycler's top margin and the body behavior's
     * sticky offset, with a missing margin or behavior counting as zero. Example: padding 10,
     * margin 8 and sticky offset 50 give 68.
     */
    public fun getStickyHeaderOffset(): Int {
        return (((findViewById<FCCoordinatorLayout>(R.id.coordinator_layout)!!.paddingTop).plus((( recyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)))).plus((( FloorBehaviors.behaviorOf(
            recyclerView
        ) as? BodyBehavior)?.getStickyOffset() ?: 0))
    }

    /**
     * Inflates the layout and reads refreshEnabled (default false) and the two shadow flags, then
     * wires the parts in dependency order. The order is the draw hook, the refresh listener that
     * calls the source's refresh, the adapter's RecyclerView, the body behavior, and last
     * ViewHolderOffsetHelper, which registers on the RecyclerView as it is built.
     */
    protected fun initView(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        View.inflate(ctx, R.layout.floor_container_view, this)


        val typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.FloorContainerView, defStyleAttr, 0)
        if (typedArray != null) {
            this.isEnabled = typedArray.getBoolean(R.styleable.FloorContainerView_refreshEnabled, false)
            topShadowEnabled = typedArray.getBoolean(R.styleable.FloorContainerView_topShadowEnabled, topShadowEnabled)
            bottomShadowEnabled = typedArray.getBoolean(R.styleable.FloorContainerView_bottomShadowEnabled, bottomShadowEnabled)
            typedArray.recycle()
        }

        // Routes each child draw of the coordinator through drawChildInternal so that sticky areas
        // can be clipped out of the other children.
        findViewById<FCCoordinatorLayout>(R.id.coordinator_layout)!!.onDrawChildListener = this::drawChildInternal
        this.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                viewModel?.refresh()
            }
        })
        adapterManager.setRecyclerView(recyclerView)
        val behaviorOf = FloorBehaviors.behaviorOf(this.recyclerView)
        this.behaviorManager.setBehavior(behaviorOf as? BodyBehavior)
        this.viewHolderOffsetHelper = ViewHolderOffsetHelper(this, behaviorManager)
        lifecycleRegistry.markState(Lifecycle.State.INITIALIZED)
    }

    /**
     * The delegate gets this view as lifecycle owner, so whatever it observes follows the
     * lifecycle mirrored here.
     */
    @MainThread
    public fun addAdapterDelegate(delegate: FloorAdapterDelegate<*>) {
        delegate.setLifecycleOwner(this as LifecycleOwner )
        adapterManager.addDelegate(delegate)
    }

    @MainThread
    public fun removeAdapterDelegate(adapterDelegate: FloorAdapterDelegate<*>) {
        // The owner is cleared only when it is this view, so a delegate already handed to another
        // owner keeps it.
        if (adapterDelegate.getLifecycleOwner() == this) {
            adapterDelegate.setLifecycleOwner(null)
        }
        adapterManager.removeDelegate(adapterDelegate)
    }

    /**
     * Forwards every event of an observed lifecycle into this view's registry; the pause and
     * resume handlers below run in addition.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_ANY)
    public fun onAny(source: LifecycleOwner, event: Lifecycle.Event) {
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    @OnLifecycleEvent(value =  Lifecycle.Event.ON_PAUSE)
    public fun onPause() {
        // Only holders with tracked visible rects are told; holders that need no rect get no pause
        // notice.
        viewHolderOffsetHelper.notifyViewWillDisappear()
    }

    @OnLifecycleEvent(value =  Lifecycle.Event.ON_RESUME)
    public fun onResume() {
        // Same set of tracked holders as in onPause.
        viewHolderOffsetHelper.notifyViewWillAppear()
    }

    /**
     * When refresh is disabled and the height mode is AT_MOST (its constant equals
     * Integer.MIN_VALUE), the coordinator is measured first against the height minus vertical
     * padding. This view then takes exactly that padding plus the coordinator's measured height,
     * so it wraps its content. Example: at most 1000 with 20 padding on each side measures the
     * coordinator against 960; if it takes 300, this view becomes exactly 340.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isEnabled || MeasureSpec.getMode(heightMeasureSpec) != Integer.MIN_VALUE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // Holds top plus bottom padding despite its name.
            val paddingTop = paddingTop + paddingBottom
            findViewById<FCCoordinatorLayout>(R.id.coordinator_layout)!!.measure(
                widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(heightMeasureSpec) - paddingTop,
                    Integer.MIN_VALUE
                )
            )
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                    paddingTop + findViewById<FCCoordinatorLayout>(R.id.coordinator_layout)!!.measuredHeight,
                    MeasureSpec.EXACTLY
                )
            )
        }
    }

    /**
     * Consumes the system window insets. On API 28 and later, when refresh is enabled and this
     * view's top in the window lies above the display cutout's safe top inset, the spinner is
     * moved down by that inset from its first recorded offsets. Example: start -40, end 64 and a
     * safe inset of 80 give offsets 40 and 144, and every later pass gives the same.
     */
    private inner class WindowInsetsListener : androidx.core.view.OnApplyWindowInsetsListener {
        public override fun onApplyWindowInsets(
            v: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            if (insets != null) {
                val consumeSystemWindowInsets = insets.consumeSystemWindowInsets()
                if (consumeSystemWindowInsets != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isEnabled) {
                        val cutout = rootWindowInsets?.displayCutout
                        val safeInsetTop = cutout?.safeInsetTop ?: 0
                        // Fills the shared locationInWindow array; index 1 holds the y coordinate
                        // compared below.
                        this@FloorContainerView.getLocationInWindow(locationInWindow)
                        if (locationInWindow[1] < safeInsetTop) {
                            val offset = safeInsetTop
                            val originalStartOffset = originalStartOffset
                            // Records the current start offset only on the first shifted pass;
                            // later passes reuse the recorded value.
                            val originalStartOffsetAct = originalStartOffset ?: run {
                                    val progressViewStartOffset =
                                        progressViewStartOffset
                                        this@FloorContainerView.originalStartOffset =
                                            progressViewStartOffset
                                        progressViewStartOffset
                                    }

                            val originalEndOffset = originalEndOffset
                            val originalEndOffsetAct = originalEndOffset ?: run {
                                val progressViewEndOffset = progressViewEndOffset
                                this@FloorContainerView.originalEndOffset = progressViewEndOffset
                                progressViewEndOffset
                            }

                            setProgressViewOffset(
                                 false,
                                originalStartOffsetAct + offset,
                                originalEndOffsetAct + offset
                            )
                            return consumeSystemWindowInsets
                        }
                    }
                    return consumeSystemWindowInsets
                }
            }
            return insets
        }
    }


    /**
     * Declared above the init block, so it exists before initView calls setRecyclerView; the
     * adapter's load callbacks reach the current source through FloorStateForwarder.
     */
    private val adapterManager: FloorAdapterManager =
        FloorAdapterManager(FloorStateForwarder())

    /**
     * Maps load-after to setLoading and load-before to setRefreshing on a FloorViewModel2; other
     * source types and initial loads are ignored.
     */
    private inner class FloorStateForwarder : LoadCallback {
        public override fun loadAfter(z: Boolean) {
            (viewModel as? FloorViewModel2)?.setLoading( z)
        }

        public override fun loadBefore(z: Boolean) {
            (viewModel as? FloorViewModel2)?.setRefreshing(z)
        }

        public override fun loadInitial(z: Boolean) {
        }
    }


    private var topShadowEnabled = false
    private var bottomShadowEnabled = false

    /**
     * Floors that received a holder on the last sticky bind; used as the current list when the
     * next sticky list arrives.
     */
    private var topStickyList: List<Floor>? = null
    private var bottomStickyList: List<Floor>? = null

    /**
     * The scrollable floor currently bound outside the adapter, or null when none is bound.
     */
    private var scrollableViewModel: Floor? = null


    /**
     * Splits a non-paged list: scrollable floors are taken out of the copy submitted to the
     * adapter, and only the first of them is bound as a view at index 1 of the coordinator. Its
     * item view becomes BehaviorManager's container. A PagedList or null is submitted unchanged,
     * and any previously bound scrollable floor is then unbound. Example: [A, S, B] with S
     * scrollable submits [A, B] and binds S.
     */
    private fun setBody(data: List<Floor>?) {
        var submitData: MutableList<Floor>? = null
        var scrollableVms: MutableList<Floor>? = null
        if (data !is PagedList<*> && data != null) {
            for (vm in data) {
                if (vm.isScrollable) {
                    // The copy is made only when a scrollable floor is found, so a list without
                    // one is submitted as the same instance.
                    if (submitData == null) {
                        submitData = data.toMutableList()
                    }
                    submitData!!.remove(vm)

                    if (scrollableVms == null) {
                        scrollableVms = mutableListOf()
                    }
                    scrollableVms!!.add(vm)
                }
            }
        }
        adapterManager.submitList(submitData ?: data)

        // Further scrollable floors are removed from the adapter list but never bound; this is
        // only logged.
        if ((scrollableVms?.size ?: 0) > 1) {
            FloorLog.log("FloorContainerView", "Scrollable FloorViewModel only support one now.")
        }
        val targetVm = scrollableVms?.getOrNull(0)
        val bindVm = bindItemView( targetVm, scrollableViewModel, findViewById<FCCoordinatorLayout>(R.id.coordinator_layout)!!,1)
        // Kept only when a holder exists, so a floor for which the adapter made no holder is not
        // treated as bound next time.
        scrollableViewModel = if (bindVm != null) targetVm else null

        behaviorManager.attachContainer(bindVm?.itemView)
    }

    /**
     * Reconciles one directly bound slot at child index position of parent, assuming a bound
     * holder's view sits at that index. With no new floor, the old view is removed and its holder
     * detached. A new floor that sameItem matches keeps the old holder and is rebound only when
     * sameContent fails. Otherwise the old view is removed and a new holder is created, bound and
     * attached. Returns the holder in use, or null.
     */
    private fun bindItemView(
        newVm: Floor?,
        currentVm: Floor?,
        parent: ViewGroup,
        position: Int
    ): AdapterViewHolder? {
        if (newVm == null) {
            if (currentVm == null) {
                return null
            } else {
                val remove = viewModelHolders.remove(currentVm)
                if (remove != null) {
                    parent.removeViewAt(position)
                    viewHolderOffsetHelper.detachHolder(remove)
                }
                return null
            }
        } else {
            val remove = currentVm?.let { viewModelHolders.remove(it) }
            if (remove != null) {
                if (currentVm!!.sameItem(newVm)) {
                    if (!currentVm.sameContent(newVm)) {
                        adapterManager.bindViewHolder(newVm, remove)
                    }
                    viewModelHolders[newVm] = remove
                    return remove
                } else {
                    parent.removeViewAt(position)
                    viewHolderOffsetHelper.detachHolder(remove)
                }
            }

            // createViewHolder may return null; then nothing is stored or attached and the slot
            // stays empty.
            val createViewHolder = adapterManager.createViewHolder(newVm, parent, position)
            if (createViewHolder != null) {
                viewModelHolders[newVm] = createViewHolder
                adapterManager.bindViewHolder(newVm, createViewHolder)
                viewHolderOffsetHelper.attachHolder(createViewHolder)
            }
            return createViewHolder
        }
    }

    /**
     * Rebinds the bottom sticky container, then gives BehaviorManager its view and floating flag;
     * floating stays false for null or empty data. Only floors that got a holder are kept for the
     * next call.
     */
    private fun setBottomSticky(data: List<Floor>?) {
        this.bottomFloating = false
        val checkF = checkFloating(data)
        if (checkF != null) {
            bottomFloating = checkF
        }
        val holders =
            bindStickyItems(data, bottomStickyList, bottomStickyContainer, 0)

        behaviorManager.setBottomView(bottomStickyContainer, bottomFloating)

        bottomStickyList = holders?.mapIndexedNotNull { index, holder ->
            val theData = if (holder == null || data == null) {
                null
            } else {
                data.getOrNull(index)
            }
            theData
        }
    }

    /**
     * Walks the longer of the new and current lists and reconciles each index with bindItemView.
     * bindIndex counts the holders bound so far and is the child index for the next view, so a
     * floor without a holder leaves no gap. Returns one entry per new floor, with null where no
     * holder was made, or null when the new list is empty. Example: 2 new floors over 3 current
     * ones run 3 times, and the last pass removes the third old view.
     */
    private fun bindStickyItems(
        newVms: List<Floor>?,
        currentVms: List<Floor>?,
        parent: ViewGroup,
        position: Int
    ): List<AdapterViewHolder?>? {
        val selfOldSize: Int = newVms?.size ?: 0
        val anotherOldSize = currentVms?.size ?: 0
        var holders: ArrayList<AdapterViewHolder?>? = if (selfOldSize > 0) arrayListOf() else null;
        var bindIndex = position;
        for (index in 0 until Math.max(selfOldSize,anotherOldSize)) {
            val bindItemView = bindItemView(newVms?.getOrNull(index), currentVms?.getOrNull(index), parent, bindIndex);
            if (bindItemView != null) {
                bindIndex++
            }
            if (index < selfOldSize && holders != null) {
                holders!!.add(bindItemView)
            }
        }
        return holders
    }

    /**
     * Check if all items in given [data] has the same [Floor.isFloating] value.
     * If all items' [Floor.isFloating] is the same, returns that value, otherwise throw an
     * [IllegalArgumentException].
     */
    private fun checkFloating(data: List<Floor>?): Boolean? {
        // Examples: [true, true] gives true, while an empty list or null gives null, which both
        // callers treat as false; [true, false] throws.
        val isFloating = if (data == null) {
            null
        } else {
            data.fold(null as Boolean?) { acc: Boolean?, floatingBehaviorData ->
                if (acc == null) {
                    floatingBehaviorData.isFloating
                } else {
                    require(acc == floatingBehaviorData.isFloating) {
                        "All items in data should have the same isFloating value."
                    }
                    acc!!
                }
            }
        }
        return isFloating
    }



    /**
     * Created on first access and added to the coordinator at index 1, or at index 2 when a
     * scrollable floor is bound at that moment, so that it follows the scrollable view. The index
     * is fixed when the container is created.
     */
    private val topStickyContainerLazy =
        lazy { LinearLayout(context).also { layout ->
            layout.orientation = LinearLayout.VERTICAL
            layout.tag = "top_sticky"
            val ti = 1 + if (scrollableViewModel == null) 0 else 1;
            findViewById<FCCoordinatorLayout>(R.id.coordinator_layout)!!.addView(layout, ti, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        } }

    private val topStickyContainer: LinearLayout get() {
        return topStickyContainerLazy.value
    };


    private var topFloating = false

    /**
     * Same flow as setBottomSticky for the top area, followed by a layout request on the
     * coordinator.
     */
    private fun setTopSticky(data: List<Floor>?) {
        val c = checkFloating(data)
        if (c != null) {
            this.topFloating = c
        } else {
            this.topFloating = false
        }
        val holders =
            bindStickyItems(data, topStickyList, topStickyContainer, 0)
        behaviorManager.setTopView(topStickyContainer, this.topFloating)
        this.topStickyList = holders?.mapIndexedNotNull { index, holder ->
            val theData = if (holder == null || data == null) {
                null
            } else {
                data.getOrNull(index)
            }
            theData
        }
        findViewById<FCCoordinatorLayout>(R.id.coordinator_layout)!!.requestLayout()
    }

    /**
     * Unbinds everything; the sticky setters read their containers, so this creates them if they
     * do not exist yet.
     */
    private fun clearAll() {
        setBody(null)
        setTopSticky(null)
        setBottomSticky(null)
    }

    /**
     * Appended as the coordinator's last child (index -1) with bottom gravity.
     */
    private val bottomStickyContainerLazy: Lazy<LinearLayout> =
        lazy { LinearLayout(context).also { layout: LinearLayout ->
            layout.orientation = LinearLayout.VERTICAL
            layout.tag = "bottom_sticky"
            findViewById<FCCoordinatorLayout>(R.id.coordinator_layout)!!.addView(layout, -1, (CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).also {
                it.gravity = Gravity.BOTTOM
            })
        } }

    private val bottomStickyContainer: LinearLayout
        get() {
            return bottomStickyContainerLazy.value
        }


    private var bottomFloating = false



    /**
     * Reused buffer for getLocationInWindow in the insets listener.
     */
    private val locationInWindow = intArrayOf(0, 0)

    /**
     * Assigned in initView during construction; the lifecycle handlers and bindItemView rely on
     * it.
     */
    private lateinit var viewHolderOffsetHelper: ViewHolderOffsetHelper

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so every field above
     * is set when initView runs; a property declared below this block would be initialized
     * afterwards and could overwrite what initView wrote.
     */
    init {
        // The insets listener is only registered from API 20.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            ViewCompat.setOnApplyWindowInsetsListener(this, WindowInsetsListener())
        }
        initView(context, attrs, 0)
    }

    /**
     * Draw hook for coordinator children. The sticky containers draw as usual. Any other child
     * draws with a container's bounds clipped out whenever the matching shadow flag is on, that
     * container is not floating and it has height, so the child does not paint beneath it. The
     * isInitialized checks keep drawing from creating the containers, and one save covers both
     * clips and is restored after the draw.
     */
    private fun drawChildInternal(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val topStickyContainer = if(topStickyContainerLazy.isInitialized()) this@FloorContainerView.topStickyContainer else null;
        val bottomStickyContainer = if(bottomStickyContainerLazy.isInitialized()) this@FloorContainerView.bottomStickyContainer else null;
        val drawChild: Boolean
        if (child === topStickyContainer || child === bottomStickyContainer) {
            drawChild = super.drawChild(canvas, child, drawingTime)
        } else {
            var saved = false
            if (topShadowEnabled && !topFloating && topStickyContainer != null && topStickyContainer.height > 0) {
                canvas!!.save();
                saved = true
                clipOutStickyArea(
                    canvas,
                    topStickyContainerLazy!!.value.left,
                    topStickyContainerLazy!!.value.top,
                    topStickyContainerLazy!!.value.right,
                    topStickyContainerLazy!!.value.bottom
                );
            }
            if (bottomShadowEnabled && !bottomFloating && bottomStickyContainer != null && bottomStickyContainer.height > 0) {
                if (!saved) {
                    canvas!!.save();
                    saved = true
                }
                clipOutStickyArea(
                    canvas,
                    bottomStickyContainerLazy!!.value.left,
                    bottomStickyContainerLazy!!.value.top,
                    bottomStickyContainerLazy!!.value.right,
                    bottomStickyContainerLazy!!.value.bottom
                );
            }

            drawChild = super.drawChild(canvas, child, drawingTime)

            if (saved) {
                canvas!!.restore()
            }
        }
        return drawChild
    }

    /**
     * Both branches subtract the rectangle from the current clip: clipOutRect from API 26, and
     * clipRect with DIFFERENCE before that.
     */
    private fun clipOutStickyArea(
        canvas: Canvas?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas!!.clipOutRect(
                left,
                top, right, bottom
            )
        } else {
            canvas!!.clipRect(
                left.toFloat(),
                top.toFloat(), right.toFloat(), bottom.toFloat(), Region.Op.DIFFERENCE
            )
        }
    }

    // Nested class
    public interface OffsetListener {

        /**
         * Receives scroll deltas together with the top and bottom offsets; offset changes from the
         * behavior arrive with dx and dy of 0.
         */
        public fun onOffsetChanged(
            container: FloorContainerView,
            dx: Int,
            dy: Int,
            topOffset: Int,
            bottomOffset: Int
        )

    }

    // Nested class
    public class ViewHolderOffsetHelper(private val floorContainer: FloorContainerView, private val behaviorManager: BehaviorManager) {
        /**
         * Scroll listener built on first tracking: each scroll schedules a rect refresh when rects
         * are tracked and passes dx, dy and BehaviorManager's offsets to the sticky items.
         */
        private val recyclerViewScrollListenerLazy = lazy {
            object : RecyclerView.OnScrollListener() {
                public override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (visibleRects.size > 0) {
                        postRectUpdate()
                    }

                    if (stickyItems != null) {
                        stickyItems!!.forEach {
                            it.onOffsetChanged(floorContainer, dx, dy, behaviorManager.getTopOffset(), behaviorManager.getBottomOffset())
                        }
                    }

                }
            }
        }
        private val recyclerViewScrollListener: RecyclerView.OnScrollListener get() {
            return recyclerViewScrollListenerLazy.value
        }
        /**
         * Offset listener added to the body behavior; it has the same role for behavior-driven
         * offset changes.
         */
        private val behaviorOffsetListenerLazy = lazy {
            object : ViewOffsetBehavior.OffsetListener {
                public override fun onOffsetChanged(topOffset: Int, offset: Int) {
                    if (visibleRects.size > 0) {
                        postRectUpdate()
                    }

                    if (stickyItems != null) {
                        stickyItems!!.forEach {
                            it.onOffsetChanged(floorContainer, 0, 0, topOffset, offset)
                        }
                    }
                }
            }
        }
        private val behaviorOffsetListener: ViewOffsetBehavior.OffsetListener get() {
            return behaviorOffsetListenerLazy.value
        }
        private val recyclerView: RecyclerView get() { return floorContainer.recyclerView }
        /**
         * Holders that asked for visible rects, each with the last rect reported; only these keys
         * are refreshed and told of appearing or disappearing.
         */
        private val visibleRects: HashMap<AdapterViewHolder, Rect> = HashMap<AdapterViewHolder, Rect>()
        private var stickyItems: List<OffsetListener>? = null

        /**
         * Handler on the constructing thread's looper. Its callback holds the helper weakly, so a
         * pending message does not keep the helper alive and does nothing once the helper is
         * collected.
         */
        private val handler: Handler = Handler(HelperHandlerCallback(WeakReference(this)))

        /**
         * Adds the scroll and offset listeners only while something is tracked; the tracking flag
         * keeps repeated calls from adding them twice.
         */
        public fun startTracking() {
            if (!tracking && (visibleRects.size > 0 || (stickyItems?.size?:0) > 0)) {
                recyclerView.addOnScrollListener(this.recyclerViewScrollListener)
                behaviorManager.addOffsetListener(this.behaviorOffsetListener)
                tracking = true
            }
        }

        /**
         * Removes the listeners only when tracking is on and neither rects nor sticky items
         * remain.
         */
        public fun stopTracking() {
            if (tracking) {
                if (visibleRects.size == 0 && (stickyItems?.size?:0) == 0) {
                    recyclerView.removeOnScrollListener(this.recyclerViewScrollListener)
                    behaviorManager.removeOffsetListener(this.behaviorOffsetListener)

                    tracking = false
                }
            }
        }

        private var tracking = false

        /**
         * Any layout change of a tracked item view schedules a refresh.
         */
        private val layoutChangeListener: View.OnLayoutChangeListener =
            object : View.OnLayoutChangeListener {
                public override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    postRectUpdate()
                }
            }

        public fun notifyViewWillAppear() {
            visibleRects.forEach{ entry ->
                entry.key.onViewWillAppear()
            }
        }

        public fun notifyViewWillDisappear() {
            visibleRects.forEach{ entry ->
                entry.key.onViewWillDisappear()
            }
        }

        /**
         * Debounces refreshes: while message 0 is pending, further calls are ignored, so a burst
         * of scrolls yields one refreshAllRects 200 ms after its first call.
         */
        public fun postRectUpdate() {
            if (!handler.hasMessages(0)) {
                handler.sendEmptyMessageDelayed(0, 200L)
            }
        }

        /**
         * Measures each tracked view into the shared tempRect and, on a change, copies it into the
         * stored rect before notifying, so the rect handed out is not overwritten by later
         * measurements. Stored rects start empty, so the first non-empty measure notifies; a fully
         * hidden view reports an empty rect, still with true.
         */
        public fun refreshAllRects() {
            visibleRects.forEach{ entry ->
                val itemView = entry.key.itemView
                val rect = measureVisibleRect(itemView, tempRect)
                if (entry.value != rect) {
                    entry.value.set(rect)
                    entry.key.onVisibleChanged(true, entry.value)
                }
            }

        }

        private val tempRect: Rect = Rect()

        /**
         * Fills outRect, or a new Rect when it is null, with the part of the view that is visible
         * in its own coordinates; when none of it is visible the rect is emptied.
         */
        public fun measureVisibleRect(view: View, outRect: Rect?): Rect {
            var outRect: Rect? = outRect
            if (outRect == null) {
                outRect = Rect()
            }
            if (!view.getLocalVisibleRect(outRect)) {
                outRect.setEmpty()
            }
            return outRect
        }

        /**
         * Holders that need rects are tracked with an empty rect and a layout listener, and
         * tracking starts; their first report comes from the next scheduled refresh. Other holders
         * are told at once that they are visible, with no rect.
         */
        public fun attachHolder(holder: AdapterViewHolder) {
            if (holder.requireVisibleRect) {
                visibleRects.put(holder, Rect())
                holder.itemView.addOnLayoutChangeListener(this.layoutChangeListener)
                startTracking()
            } else {
                holder.onVisibleChanged(true, null)
            }
        }

        /**
         * Untracks the holder and may stop tracking; every holder, tracked or not, is then told it
         * is no longer visible.
         */
        public fun detachHolder(holder: AdapterViewHolder) {
            if (holder.requireVisibleRect) {
                visibleRects.remove(holder)
                holder.itemView.removeOnLayoutChangeListener(layoutChangeListener)
                stopTracking()
            }
            holder.onVisibleChanged(false, null)
        }

        /**
         * Sits after all properties, so the fields used by attachHolder and detachHolder are set
         * before the RecyclerView can call back. Children entering or leaving the window attach or
         * detach their holders; holders of other types are ignored.
         */
        init {
            recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                public override fun onChildViewDetachedFromWindow(view: View) {
                    val holder = recyclerView.getChildViewHolder(view)
                    if (holder is AdapterViewHolder) {
                        detachHolder(holder)
                    }
                }

                public override fun onChildViewAttachedToWindow(view: View) {
                    val holder = recyclerView.getChildViewHolder(view)
                    if (holder is AdapterViewHolder) {
                        attachHolder(holder)
                    }
                }
            })
        }
        // Nested class
        private class HelperHandlerCallback(private val helperRef: WeakReference<ViewHolderOffsetHelper>) : Handler.Callback {
            /**
             * Message 0 refreshes the helper if it is still reachable and counts as handled; any
             * other message is left unhandled.
             */
            public override fun handleMessage(msg: Message): Boolean {
                if (msg != null) {
                    if (msg.what == 0) {
                        helperRef.get()?.refreshAllRects()
                        return true
                    }
                }
                return false
            }

        }

    }

    // Nested class
    class BehaviorManager {

        /**
         * The scrollable floor's item view, set by attachContainer; null while no scrollable floor
         * is bound.
         */
        private var container: View? = null
        /**
         * Visibility requested while no container was attached; attachContainer applies it and
         * clears it.
         */
        private var pendingVisibility : Int? = null;
        fun setVisibility(value: Int) {
            if (container != null) {
                container!!.visibility = value;
            } else {
                pendingVisibility = value
            }
        }
        /**
         * Behavior of the RecyclerView, set through setBehavior from initView.
         */
        private var behavior: BodyBehavior? = null

        private var bottomView: View? = null

        private var bottomFloating: Boolean = false

        /**
         * Stores the view and flag so that a behavior set later receives them too, and pushes them
         * to each behavior already present.
         */
        fun setBottomView(bottomView: View?, bottomFloating: Boolean) {
            this.bottomView = bottomView
            this.bottomFloating = bottomFloating
            behavior?.setBottomSticky(bottomView, bottomFloating)
            containerBehavior?.setBottomSticky(bottomView, bottomFloating)
        }

        private var topView: View? = null

        private var topFloating: Boolean = false

        /**
         * Top counterpart of setBottomView.
         */
        fun setTopView(topView: View?, topFloating: Boolean) {
            this.topView = topView
            this.topFloating = topFloating
            behavior?.setTopSticky(topView, topFloating)
            containerBehavior?.setTopSticky(topView, topFloating)
        }

        fun getBottomOffset(): Int {
            return behavior?.getLeftOffset() ?: 0
        }
        fun getTopOffset(): Int {
            return behavior?.getTopOffset() ?: 0
        }

        /**
         * Behavior created by attachContainer for the scrollable floor's view; null when there is
         * none.
         */
        private var containerBehavior: BodyBehavior? = null

        /**
         * The body behavior is marked in-parent, floats only while no container behavior exists,
         * and receives the sticky views stored so far.
         */
        fun setBehavior(behavior: BodyBehavior?) {
            behavior?.setInParent(true)
            behavior?.setFloating(containerBehavior == null)
            behavior?.setTopSticky(this.topView, this.topFloating)
            behavior?.setBottomSticky(this.bottomView, this.bottomFloating)
            this.behavior = behavior
        }


        fun addOffsetListener(listener: ViewOffsetBehavior.OffsetListener) {
            behavior?.addListener(listener)
        }
        fun removeOffsetListener(listener: ViewOffsetBehavior.OffsetListener) {
            behavior?.removeListener(listener)
        }

        /**
         * Sets the container and applies any pending visibility. When the container's layout
         * params are CoordinatorLayout's, it gets a fresh floating BodyBehavior, which is
         * in-parent only if no body behavior exists. The body behavior then floats only when no
         * container behavior exists, so both never float together. Passing null keeps any pending
         * visibility and lets the body float again.
         */
        fun attachContainer(c: View?) {
            container = c;
            if (c != null && pendingVisibility != null) {
                c.visibility = pendingVisibility!!;
                pendingVisibility = null;
            }
            containerBehavior = c?.let {
                (c.layoutParams as? CoordinatorLayout.LayoutParams)?.let {
                    val behavior = BodyBehavior()
                    behavior.setInParent(this.behavior == null)
                    behavior.setFloating(true)
                    behavior.setTopSticky(this.topView, this.topFloating)
                    behavior.setBottomSticky(this.bottomView, this.bottomFloating)
                    it.setBehavior(behavior)
                    behavior;
                }
            };
            this.behavior?.setFloating(this.containerBehavior == null)
        }
    }
    }
