package detail.floor

import android.widget.FrameLayout
import app.detail.pelrito.PelriToAdapterDelegate2
import com.alibaba.global.floorcontainer.support.PelriToAdapterDelegate
import com.taobao.android.dinamicx.DinamicXEngineRouter
import floor.parse.FloorDelegate as PelriToFloorAdapterDelegate

/**
 * Swaps in a holder that carries the exposure tracker so bound PelriTo items can report exposure.
 */
class FloorViewHolderDelegate(engineRouter: DinamicXEngineRouter,private val exposureTracker: ExposureTracker) :
    PelriToFloorAdapterDelegate(engineRouter) {
    override fun createHolder(itemView: FrameLayout): PelriToAdapterDelegate.PelriToHolder {
        return PelriToAdapterDelegate2(itemView,exposureTracker,engineRouter, boundViews)
    }

}
