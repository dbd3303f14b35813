/*
 * Base holder for detail-page floors: onBind stores the bound component and routes item clicks to
 * the model's action trigger, and attach or detach changes report that component to the exposure
 * tracker. Exposure is reported with whatever component the last successful bind stored, so a
 * change before any bind reports null. Bind failures collapse the item, get logged, and are
 * rethrown in debug builds.
 */
package com.pelbetra.detail.components.base

import android.graphics.Rect
import android.view.View
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.pelbetra.detail.data.model.DetailBaseUltronFloorViewModel
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.tao.log.TLog
import detail.floor.ExposureTracker
import app.config2.ConfigManager

open class DetailNativeViewHolder<T : DetailBaseUltronFloorViewModel>(
    itemView: View, val tracker: ExposureTracker, requireVisibleRect: Boolean = false
) : ViewHolderFactory.Holder<T>(itemView, requireVisibleRect) {

    var component: IDMComponent? = null

    override fun onBind(viewModel: T?) {
        val model = viewModel ?: return
        // A null model or null data ends binding here, so component keeps its earlier value and no
        // click listener is set.
        val node = model.data ?: return
        component = node
        itemView.setOnClickListener {
            viewModel.actionTrigger.trigger()
        }
        node.modifiedCount
    }

    override fun bindErrorReport(error: Throwable?) {
        super.bindErrorReport(error)
        // Height zero hides the failed floor without removing it; skipped when the view has no
        // layout params yet.
        with(itemView.layoutParams) {
            if (this != null){
                height = 0
            }
        }
        // runCatching keeps a failure in logging from hiding the original error.
        runCatching { TLog.loge("detail", "floorName ${component?.type}", error) }
        if (ConfigManager.getInstance().appConfig.isDebug && error != null) {
            throw error
        }
    }

    override fun onVisibleChanged(attached: Boolean, visibleRect: Rect?) {
        super.onVisibleChanged(attached, visibleRect)
        if (attached) {
            notifyVisible()
        } else {
            notifyHidden()
        }
    }

    open fun notifyVisible() {
        tracker.trackComponentExposure(true, component)
    }

    open fun notifyHidden() {
        tracker.trackComponentExposure(false, component)
    }

}
