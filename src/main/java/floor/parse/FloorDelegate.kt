/*
 * Adapter delegate that renders only Ultron floor view models through DinamicX. It hides floors
 * whose component is missing or has status 0. Every holder shares the delegate's weak-keyed view
 * map, and collapse and expand pair up through a view tag that keeps the height from before the
 * first collapse.
 */
package floor.parse

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.feature.floor.Floor
import app.feature.config.PlaceholderIds
import com.alibaba.global.floorcontainer.support.PelriToAdapterDelegate
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngineRouter
import java.util.WeakHashMap

open class FloorDelegate(engineRouter: DinamicXEngineRouter) : PelriToAdapterDelegate(engineRouter) {
    /**
     * Weak keys let recycled root views be collected without explicit removal; this one map
     * instance is handed to every holder.
     */
    val boundViews = WeakHashMap<DXRootView, UltronFloorViewModel>()

    /**
     * Returns null for any other Floor type, so this delegate claims only Ultron floors.
     */
    override fun getItemViewType(viewModel: Floor): Int? {
        return (viewModel as? UltronFloorViewModel)?.let {
            super.getItemViewType(it)
        }
    }

    override fun createHolder(itemView: FrameLayout): PelriToAdapterDelegate.PelriToHolder {
        return FloorViewHolder(itemView, engineRouter, boundViews)
    }

    open class FloorViewHolder @JvmOverloads constructor(
        itemView: FrameLayout,
        engineRouter: DinamicXEngineRouter,
        private val boundViews: MutableMap<DXRootView, UltronFloorViewModel>,
        flag: Boolean = false
    ) : PelriToAdapterDelegate.PelriToHolder(itemView, engineRouter, flag) {
        private val tagKey = PlaceholderIds.placeholderId

        override fun bindView(
            dxRootView: DXRootView,
            viewModel: Floor?,
            position: Int,
            componentList: List<Any>?
        ) {
            val data = (viewModel as? UltronFloorViewModel)?.data
            // Null data or a status of 0 collapses the view instead of rendering it.
            if (data != null && data.status != 0) {
                expandView(dxRootView)
                render(dxRootView, data.data)
            } else {
                collapseView(dxRootView, position)
            }
        }

        fun collapseView(dxRootView: DXRootView, position: Int) {
            if (dxRootView.visibility == View.GONE) {
                return
            }

            var layoutParams = dxRootView.layoutParams
            if (layoutParams == null) {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                dxRootView.layoutParams = layoutParams
            }
            if (dxRootView.getTag(tagKey) == null) {
                // Saved only once, so a later collapse cannot overwrite it with the collapsed
                // height of 0 or 1.
                dxRootView.setTag(tagKey, layoutParams.height)
            }
            // Example: a first-row view with WRAP_CONTENT stores -2 and gets height 1, and
            // expandView later restores -2.
            dxRootView.layoutParams.height = if (position == 0) 1 else 0
            dxRootView.visibility = View.GONE
        }

        fun expandView(dxRootView: DXRootView) {
            if (dxRootView.visibility == View.VISIBLE) {
                return
            }
            val height = dxRootView.getTag(tagKey)
            // Without a saved Int the current height is kept, as for a view that was never
            // collapsed.
            if (height is Int) {
                dxRootView.layoutParams?.height = height
            }
            dxRootView.visibility = View.VISIBLE
        }
    }
}
