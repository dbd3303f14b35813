/*
 * Shows a floor's string form in a TextView, inflating a debug layout instead when the feature
 * toggle is on at creation.
 */
package app.feature.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.feature.common.FeatureToggle
import app.feature.common.LayoutIds
import app.feature.common.ViewIds
import app.feature.floor.Floor

class TextViewHolder(itemView: View) : BaseAdapterDelegate.SimpleViewHolder(itemView) {
    companion object TextViewHolderFactory {
        fun create(ctx: Context, parent: ViewGroup): TextViewHolder {
            val view = LayoutInflater.from(ctx)
                .inflate(if (FeatureToggle.isEnabled()) LayoutIds.textItemDebug else LayoutIds.textItem, parent, false)
            return TextViewHolder(view)
        }
    }

    /**
     * The nullable lookup lets a layout without this view work; bind then does nothing.
     */
    private val textView = itemView.findViewById<TextView?>(ViewIds.textView)

    override fun bind(viewModel: Floor?) {
        // A null floor is shown as "null".
        textView?.text = viewModel.toString()
    }
}
