/*
 * Inflates the divider layout and styles its root view from a DividerViewModel. create builds the
 * holder with the shared ExposureTracker. After the base bind, onBind applies margins parsed from
 * a space-separated string, then an optional width and height, then the background colour. A null
 * view model leaves size, margins and colour unchanged.
 */
package com.pelbetra.detail.components.divider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.AndroidUtil
import app.feature.config.ViewHolderCreator
import app.detail.model.DetailLayouts
import app.detail.divider.DividerViewModel
import detail.floor.ExposureTracker
import com.pelbetra.detail.components.base.DetailNativeViewHolder

class DividerProvider(private val tracker: ExposureTracker) : ViewHolderCreator<DividerProvider.DividerViewHolder> {
    override fun create(parent: ViewGroup): DividerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(DetailLayouts.divider, parent, false)
        return DividerViewHolder(view, tracker)
    }

    class DividerViewHolder(itemView: View, tracker: ExposureTracker) : DetailNativeViewHolder<DividerViewModel>(itemView, tracker) {
        /**
         * The whole item view is the divider, so size, margin and colour all go onto the root and
         * its layoutParams.
         */
        private val dividerView: View = itemView

        override fun onBind(viewModel: DividerViewModel?) {
            super.onBind(viewModel)
            viewModel?.let { dm ->
                // margin
                applyMargin(dm.margin)
                // width
                if (dm.width > 0) {
                    // Runs only for a positive width, so zero or a negative value keeps the
                    // inflated width; the value is assigned as is, while height below goes through
                    // dpToPx.
                    dividerView.layoutParams?.width = dm.width
                }
                // height
                if (dm.height > 0) {
                    dividerView.layoutParams?.height = AndroidUtil.dpToPx(itemView.context, dm.height.toFloat())
                }
                dividerView.setBackgroundColor(dm.color)
            }
        }

        private fun applyMargin(marginGroup: String?) {
            // 格式：24 0 24 20 (left top right bottom, dp)
            if (marginGroup == null) return
            // Splitting on each single space means doubled spaces give empty middle parts, which
            // parse to null and fall back to 0; only trailing empty parts are dropped.
            val parts = marginGroup.split(Regex(" ")).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Fewer than four parts skips margins entirely, and extra parts are ignored. For
            // example, "24 0 24 20" gives left 24dp, top 0, right 24dp and bottom 20dp, each
            // converted to pixels; margins apply only if the layoutParams are MarginLayoutParams.
            if (parts.size >= 4) {
                val context = itemView.context
                val left = AndroidUtil.dpToPx(context, parts[0].toFloatOrNull() ?: 0f)
                val top = AndroidUtil.dpToPx(context, parts[1].toFloatOrNull() ?: 0f)
                val right = AndroidUtil.dpToPx(context, parts[2].toFloatOrNull() ?: 0f)
                val bottom = AndroidUtil.dpToPx(context, parts[3].toFloatOrNull() ?: 0f)
                (dividerView.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(left, top, right, bottom)
            }
        }
    }
}
