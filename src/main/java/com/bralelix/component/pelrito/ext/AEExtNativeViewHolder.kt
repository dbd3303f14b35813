/*
 * Base view holder for floor items that records the exposure of its item view in an optional
 * ExposureRecorder. The holder framework's appear, disappear and visibility-change callbacks are
 * turned into onVisible and onInvisible, and each records a single exposure keyed by uniqueId with
 * the values from getExposureMap. Subclasses override uniqueId and getExposureMap, and may
 * override onVisible and onInvisible. With no recorder given, only logging happens.
 */
package com.bralelix.component.pelrito.ext

import android.graphics.Rect
import android.view.View
import floor.parse.UltronFloorViewModel
import app.util.Logger
import floor.dinamicx.ext.ScreenRect
import floor.pelrito.ext.ViewVisibilityUtils
import app.lifecycle3.ExposureRecorder
import com.alibaba.global.floorcontainer.support.ViewHolderFactory

/**
 * android 可见性监听  帮助基类
 */
abstract class AEExtNativeViewHolder<T : UltronFloorViewModel>(itemView: View, private var trackExposureManager: ExposureRecorder? = null) :
    ViewHolderFactory.Holder<T>(itemView, true) {

    /**
     * Defaults to an empty id, so subclasses that do not override it all report under the same
     * key.
     */
    open val uniqueId: String?
        get() = ""

    open fun getExposureMap(): Map<String, String> = emptyMap()
    override fun onViewWillAppear() {
        super.onViewWillAppear()
        // The check is posted so that it runs after the view's pending layout pass, and onVisible
        // fires only if the view's rect then lies on screen.
        itemView?.post {
            if (ViewVisibilityUtils.isViewRectVisible(itemView, ScreenRect.screenRect)) {
                onVisible()
            }
        }
    }

    override fun onViewWillDisappear() {
        super.onViewWillDisappear()
        // Invisibility is recorded only while the view is still shown.
        if (itemView.isShown) {
            onInvisible()
        }
    }

    open fun onInvisible() {
        Logger.info("DXFloorExt", "onInvisible")
        // Same record as in onVisible except for the last argument, which is false here and true
        // there.
        trackExposureManager?.recordSingleExposure(uniqueId, -1, getExposureMap(), false)
    }

    open fun onVisible() {
        trackExposureManager?.recordSingleExposure(uniqueId, -1, getExposureMap(), true)
        Logger.info("DXFloorExt", "onVisible")
    }

    /**
     * Attached with an empty rect gives onInvisible; attached with a non-empty or null rect gives
     * onVisible, since null?.isEmpty == true is false; detached always gives onInvisible.
     */
    override fun onVisibleChanged(attached: Boolean, visibleRect: Rect?) {
        super.onVisibleChanged(attached, visibleRect)
        if (attached) {
            if (visibleRect?.isEmpty == true) {
                onInvisible()
            } else {
                onVisible()
            }
        } else {
            onInvisible()
        }
    }

}
