/*
 * Base for delegates that create and bind floor view holders, and it stores a lifecycle owner for
 * them. On creation each holder gets this delegate as its back-reference, and the manager later
 * routes binds back here through it. On bind, the holder's measured height, when non-null, is
 * written into the item's layout params before the data is bound.
 */
package app.feature.adapter

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import app.feature.adapter.FloorAdapter.AdapterViewHolder
import app.feature.floor.Floor
import androidx.lifecycle.LifecycleOwner

abstract class BaseAdapterDelegate<VH : BaseAdapterDelegate.SimpleViewHolder> : FloorAdapterDelegate<VH> {
    private var owner: LifecycleOwner? = null

    override fun getLifecycleOwner(): LifecycleOwner? = owner

    override fun setLifecycleOwner(owner: LifecycleOwner?) {
        this.owner = owner
    }

    /**
     * Height is applied before binding so bind code sees the final size; if itemView has no layout
     * params, the height is silently dropped.
     */
    override fun onBindViewHolder(viewHolder: VH, viewModel: Floor?, position: Int, payloads: List<Any>?) {
        val view = viewHolder.itemView
        computeHeight(viewHolder, viewModel, view.parent)?.toInt()?.let { height ->
            viewHolder.itemView.layoutParams?.height = height
        }
        bindItem(viewHolder, viewModel, position, payloads)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        createViewHolder(parent, viewType).also {
            // Without this back-reference, the manager's bind calls, which go through
            // holder.delegate, would reach no delegate.
            it.delegate = this as FloorAdapterDelegate<AdapterViewHolder>
        }

    abstract fun createViewHolder(parent: ViewGroup, viewType: Int): VH

    open fun bindItem(viewHolder: VH, viewModel: Floor?, position: Int, payloads: List<Any>?) {
        viewHolder.bind(viewModel, position, payloads)
    }

    open fun computeHeight(viewHolder: VH, viewModel: Floor?, parent: ViewParent?): Int? =
        viewHolder.measureHeight(viewModel, parent)

    abstract class SimpleViewHolder @JvmOverloads constructor(
        itemView: View,
        requireVisibleRect: Boolean = false,
    ) : AdapterViewHolder(itemView, requireVisibleRect) {

        /**
         * 当需要手动测量 ViewHolder 的高度时，通过复写当前方法返回高度
         *
         * 该方法在 Binding 之前调用
         *
         * @param viewModel
         * @param parent
         *
         * @return * 当前 View 高度，将写入 itemView 的 LayoutParams
         *         * 为 null 时，不修改 LayoutParams 的高度
         */
        open fun measureHeight(viewModel: Floor?, parent: ViewParent?): Int? = null

        open fun bind(viewModel: Floor?) {}

        // Defaults to the one-argument bind, so subclasses may override either form; position and
        // payloads are ignored unless overridden.
        open fun bind(viewModel: Floor?, position: Int, payloads: List<Any>?) = bind(viewModel)
    }
}
