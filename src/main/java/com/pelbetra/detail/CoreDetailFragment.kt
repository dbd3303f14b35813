/*
 * Base product-detail fragment that reads "productId" from its arguments, builds a DetailViewModel
 * through the subclass hook once the view exists, and tracks page exposures. viewModel is
 * lateinit, so reading it before onViewCreated throws. Exposure data goes to one ExposureTracker:
 * onResume refreshes its timestamps and onPause sends them.
 */
package com.pelbetra.detail

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import app.detail.model.DetailPageInfo
import detail.floor.FloorViewHolderDelegate
import detail.floor.UltronExposureTracker
import app.spm.SpmPage
import app.lifecycle3.ExposureTracker
import com.pelbetra.detail.data.model.DetailViewModel

/**
 * 商详页fragment
 */
abstract class CoreDetailFragment : SpmPage() {
    /**
     * All callbacks posted here are cleared in onDestroyView, so none run after the view is gone.
     */
    internal val handler = Handler()

    lateinit var viewModel: DetailViewModel

    var productId: String? = null

    fun readProductIdFromArguments() {
        productId = (arguments?.getString("productId"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readProductIdFromArguments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.handler.removeCallbacksAndMessages(null)
    }

    abstract fun createViewModel(ctx: Activity): DetailViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = activity ?: return
        val vm = createViewModel(ctx)
        // Reads the argument directly, using the same key as readProductIdFromArguments.
        val pid = arguments?.getString("productId")
        // An empty string counts as missing.
        if (pid == null || pid.isEmpty()) {
            ctx.finish()
            Log.e("detail", "productId is null !")
        } else {
            vm.setProductId(pid)
        }
        // Assigned on both branches, so after finish() the model exists but has no product id set.
        viewModel = vm
    }


    override fun getSPM_B(): String {
        return "detail"
    }

    override fun needTrack(): Boolean {
        return true
    }

    override fun getPage(): String {
        return Page
    }

    /**
     * Property initializers run in declaration order. pageReporter's initializer forces the
     * ultronTracker lazy, which needs tracker, so tracker must stay declared above it.
     */
    private val tracker = ExposureTracker(Page)

    open val ultronTracker: UltronExposureTracker by lazy {
        UltronExposureTracker(this, tracker)
    }

    val pageReporter = FloorViewHolderDelegate(
        DetailPageInfo.defaultInfo(),
        ultronTracker
    )

    override fun onPause() {
        super.onPause()
        tracker.sendExposures("Detail")
    }

    override fun onResume() {
        super.onResume()
        tracker.refreshTimestamps()
    }

    companion object {
        internal const val Page = "Page_Detail"
    }
}
